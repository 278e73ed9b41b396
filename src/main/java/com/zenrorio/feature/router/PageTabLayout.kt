package com.zenrorio.feature.router

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.children

abstract class PageTabLayout(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
) : FocusGroupLayout(context, attrs, defStyleAttr) {

    /**
     * Focuses the page's tab, found by the ordinal of the page that its view carries as tag, so a
     * new Settings instance finds its tab too (pages that are not enabled have no tab). The
     * listener fires even if this page was already selected.
     */
    fun setCurrentSelected(currentSelectedPage: Pages) {
        clearSelection()
        focusIndex(children.filter { it.isFocusable }
            .indexOfFirst { (it.tag as? Pages)?.ordinal == currentSelectedPage.ordinal })
        onPageSelectedListener?.onPageSelected(currentSelectedPage)
    }

    /**
     * Throws NoSuchElementException when there is no focusable child.
     */
    private fun findFirstFocusable(): View {
        return this.children
            .first { it.isFocusable && it != this }
    }

    // Keeps the given view if it is a focusable child, otherwise falls back to the first focusable one
    protected fun findNextFocusable(currentFocused: View?): View {
        return currentFocused?.let {
            this.children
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
