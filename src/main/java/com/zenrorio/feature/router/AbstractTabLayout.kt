/*
 * Tab bar built on the focusable layout that selects a tab by page and reports the choice to an
 * optional listener.
 */
package com.zenrorio.feature.router

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.children

abstract class AbstractTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractFocusableChildConstraintLayout(context, attrs, defStyleAttr) {

    abstract val currentSelectedPage: Pages

    /**
     * Throws NoSuchElementException when no focusable child exists.
     */
    private fun firstFocusable(): View = children.first { it.isFocusable && it != this }

    protected fun checkIfValidSelectedView(view: View?) =
        view?.let { if (children.filter { it.isFocusable }.contains(it)) view else null }
            ?: firstFocusable()

    fun setCurrentSelected(currentSelectedPage: Pages) {
        unSelectAll()
        // The page ordinal indexes focusable children in the order they were added, so that order
        // must match Pages.
        updateCurrentSelected(currentSelectedPage.ordinal)
        onPageSelectedListener?.onPageSelected(currentSelectedPage)
    }

    var onPageSelectedListener: OnPageSelectedListener? = null

    interface OnPageSelectedListener {
        fun onPageSelected(newPage: Pages)
    }
}
