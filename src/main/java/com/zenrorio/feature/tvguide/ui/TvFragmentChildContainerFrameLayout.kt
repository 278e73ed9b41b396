/*
 * Holds focus inside this container for chosen directions. Both focusSearch overloads check the
 * blocked set first and return the currently focused descendant, so focus stays put. For other
 * directions they run the normal search and fall back to the current focus when the search finds
 * nothing.
 */
package com.zenrorio.feature.tvguide.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class TvFragmentChildContainerFrameLayout constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * Holds View focus direction constants; adding one twice has no extra effect.
     */
    private val blockedDirections = HashSet<Int>()

    /**
     * Searches from the focused view and applies the same blocking rules as the one-argument form.
     */
    override fun focusSearch(focused: View, direction: Int): View? {
        return if (blockedDirections.contains(direction)) {
            findFocus()
        } else {
            // A null result from the normal search would let focus go nowhere, so the current
            // focus is kept instead.
            super.focusSearch(focused, direction) ?: findFocus()
        }
    }

    override fun focusSearch(direction: Int): View? =
        if (blockedDirections.contains(direction)) {
            findFocus()
        } else {
            super.focusSearch(direction) ?: findFocus()
        }


    /**
     * Blocks the direction in both focusSearch overloads until it is removed again.
     */
    fun addBlockedDirection(direction: Int) {
        blockedDirections.add(direction)
    }

    fun removeBlockedDirection(direction: Int) {
        blockedDirections.remove(direction)
    }

    companion object {
        private val TAG = TvFragmentChildContainerFrameLayout::class.java.simpleName
    }

}
