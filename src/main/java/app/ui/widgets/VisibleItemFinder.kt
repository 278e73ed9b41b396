package app.ui.widgets

import android.view.View
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import app.util2.ifElse

/**
 * Finds the visible items of a [RecyclerView] along the orientation of its layout manager.
 */
class VisibleItemFinder(private val recyclerView: RecyclerView) {
    /**
     * Walks child indices from `from` towards `to`, with `to` excluded, stepping by +1 or -1. It
     * returns the first child overlapping the container. In completely-visible mode it returns the
     * first child fully in bounds, or else the first partially visible one if that is accepted.
     */
    private fun findChildInRange(
        from: Int,
        to: Int,
        completelyVisible: Boolean,
        acceptPartiallyVisible: Boolean,
    ): View? {
        val helper: OrientationHelper = if (layoutManager.canScrollVertically()) {
            OrientationHelper.createVerticalHelper(layoutManager)
        } else {
            OrientationHelper.createHorizontalHelper(layoutManager)
        }

        val start: Int = helper.startAfterPadding
        val end: Int = helper.endAfterPadding
        // For example, from 4 to -1 steps by -1 and visits 4, 3, 2, 1, 0.
        val next = (to > from).ifElse(1, -1)
        var partiallyVisible: View? = null
        var i = from
        while (i != to) {
            val child = layoutManager.getChildAt(i)
            val childStart: Int = helper.getDecoratedStart(child)
            val childEnd: Int = helper.getDecoratedEnd(child)
            // Check if this child overlaps with the container at all (not just entirely visible)
            if (childStart < end && childEnd > start) {
                if (completelyVisible) {
                    // Entirely in bounds
                    return if (childStart >= start && childEnd <= end) {
                        child
                    } else if (acceptPartiallyVisible && partiallyVisible == null) {
                        // Item is partially visible, buffer in case we don't find
                        // another that's fully in bounds
                        partiallyVisible = child
                        i += next
                        continue
                    } else {
                        i += next
                        continue
                    }
                } else {
                    return child
                }
            }
            i += next
        }
        return partiallyVisible
    }

    /**
     * Find first completely visible view according to current orientation
     */
    fun findFirstCompletelyVisibleItemPosition(): Int {
        // Returns -1 when no child qualifies, including when there are no children.
        val child = findChildInRange(0, layoutManager.childCount, true, false)
        return child?.let {
            recyclerView.getChildAdapterPosition(it)
        } ?: -1
    }

    /**
     * Find first visible view (fully or partially) according to current orientation
     */
    fun findFirstVisibleItemPosition(): Int {
        val child = findChildInRange(0, layoutManager.childCount, false, true)
        return child?.let {
            recyclerView.getChildAdapterPosition(it)
        } ?: -1
    }

    /**
     * Find last completely visible view according to current orientation
     */
    fun findLastCompletelyVisibleItemPosition(): Int {
        // The scan runs backwards, and -1 is the excluded stop so that index 0 is still checked.
        val child = findChildInRange(layoutManager.childCount - 1, -1, true, false)
        return child?.let {
            recyclerView.getChildAdapterPosition(it)
        } ?: -1
    }

    /**
     * Find last visible view (fully or partially in view) according to current orientation
     */
    fun findLastVisibleItemPosition(): Int {
        val child = findChildInRange(layoutManager.childCount - 1, -1, false, true)
        return child?.let {
            recyclerView.getChildAdapterPosition(it)
        } ?: -1
    }

    fun getItemCount(): Int = layoutManager.itemCount

    companion object Factory {
        fun create(recyclerView: RecyclerView?): VisibleItemFinder {
            if (recyclerView == null) {
                // A null RecyclerView is rejected up front instead of failing later.
                throw NullPointerException("Recycler View is null")
            }
            return VisibleItemFinder(recyclerView)
        }
    }

    /**
     * The RecyclerView must already have a layout manager, or construction throws.
     */
    private val layoutManager: RecyclerView.LayoutManager = recyclerView.layoutManager!!
}
