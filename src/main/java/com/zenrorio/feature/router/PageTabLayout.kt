package com.zenrorio.feature.router

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.e0_2

abstract class PageTabLayout(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
) : FocusGroupLayout(context, attrs, defStyleAttr) {

    /**
     * Assumes the page's ordinal equals its position among registered views, which holds only when
     * every lower-ordinal page was added. The listener fires even if this page was already
     * selected.
     */
    fun setCurrentSelected(currentSelectedPage: Pages) {
        clearSelection()
        focusIndex(currentSelectedPage.ordinal)
        onPageSelectedListener?.onPageSelected(currentSelectedPage)
    }

    /**
     * Throws NoSuchElementException when there is no focusable child.
     */
    private fun findFirstFocusable(): View {
        return e0_2.b(this)
            .first { it.isFocusable && it != this }
    }

    // Keeps the given view if it is a focusable child, otherwise falls back to the first focusable one
    protected fun findNextFocusable(currentFocused: View?): View {
        return currentFocused?.let {
            e0_2.b(this)
                .filter { it.isFocusable }
                .contains(currentFocused)
                .let { contained -> if (contained) currentFocused else null }
        } ?: findFirstFocusable()
    }

    abstract fun getCurrentSelectedPage(): Pages?

    var onPageSelectedListener: OnPageSelectedListener? = null

    interface OnPageSelectedListener {
        fun onPageSelected(page: Pages)
    }
}
