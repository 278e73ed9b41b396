/*
 * Overrides focus search so that down and up moves step between this container's siblings in child
 * order rather than by screen geometry. When the container itself gains focus, it hands focus on
 * to its first focusable descendant. Both directions use this view's index in its parent. The down
 * search takes the nearest later focusable sibling, and the up search the nearest earlier one.
 * Other directions, or a search that finds nothing, fall back to the default search.
 */
package com.zenrorio.feature.ralnora.pages.helpers

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.children

class GuidedCustomContainer(
    context: Context,
    attrs: AttributeSet?,
) : LinearLayout(context, attrs) {

    /**
     * Returns the first focusable sibling whose index is above the given one, or null when none
     * follows.
     */
    private fun ViewGroup.findNextFocusable(indexChild: Int): View? =
        children
            // index, view
            .filterIndexed { i, child -> i > indexChild && child.isFocusable }
            .firstOrNull()

    /**
     * Orders index and view pairs from highest index to lowest.
     */
    private class DescendingIndexComparator : Comparator<Pair<Int, View>> {
        override fun compare(o1: Pair<Int, View>, o2: Pair<Int, View>): Int {
            return compareValues(o2.first, o1.first)
        }
    }

    /**
     * For example, at index 3 with focusable siblings at 0 and 2, the descending order makes 2 the
     * first match.
     */
    private fun ViewGroup.findPreviousFocusable(indexChild: Int): View? =
        children.mapIndexed { i, view -> i to view }
            // we are using children in descending order
            // because we want to the closest focusable view as a result
            .sortedWith(DescendingIndexComparator())
            // with index and view, only take previous focusable
            .filter { it.first < indexChild && it.second.isFocusable }
            // take the first view matching the predicate
            .firstOrNull()?.second

    /**
     * Focus is handed on only when it is gained. This view is excluded because it can appear in
     * its own focusables list.
     */
    private fun setFocusToFirstFocusableChild(gainFocus: Boolean) {
        if (gainFocus) {
            getFocusables(View.FOCUS_DOWN)
                // avoid recursive focusable child
                .firstOrNull { it != this }?.requestFocus()
        }
    }

    override fun focusSearch(focused: View?, direction: Int): View? {
        val viewParent = parent as? ViewGroup
        // Without a ViewGroup parent the search returns null and skips the default search.
        if (viewParent == null) {
            return null
        } else {
            val indexChild = viewParent.indexOfChild(this)
            return when (direction) {
                View.FOCUS_DOWN -> (parent as? ViewGroup)?.findNextFocusable(indexChild)
                View.FOCUS_UP -> (parent as? ViewGroup)?.findPreviousFocusable(indexChild)
                else -> super.focusSearch(focused, direction)
            } ?: super.focusSearch(focused, direction)
        }
    }


    override fun onFocusChanged(
        gainFocus: Boolean,
        direction: Int,
        previouslyFocusedRect: Rect?,
    ) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)

        setFocusToFirstFocusableChild(gainFocus)
    }
}
