/*
 * Lays out one inflated category view per filter string and treats keyboard or remote focus as
 * selection: a category that gains focus is marked selected, its index is stored and the listener
 * is told. A global focus listener, registered only while attached, notices focus leaving the row
 * and makes every category except the selected one unfocusable, so focus returning to the row
 * lands on the selected category. When that category regains focus, selectCategory unlocks all
 * categories again. setFilters builds the views and must run before setCategoryFilled has anything
 * to mark.
 */
package com.zenrorio.feature.filters.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import app.ui.ext.inflate
import com.zenrorio.tools.utils.setVisible
import com.zenrorio.feature.filters.interfaces.SelectedCategoryFilter as CategorySelectionListener
import com.google.android.flexbox.FlexboxLayout
import com.zenrorio.R

class CategoryFilterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FlexboxLayout(context, attrs, defStyleAttr) {

    /**
     * Kept in a field so the same instance added in onAttachedToWindow is the one removed in
     * onDetachedFromWindow.
     */
    private val globalFocusListener = ViewTreeObserver.OnGlobalFocusChangeListener { oldFocus, newFocus -> onGlobalFocusChanged(oldFocus, newFocus) }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnGlobalFocusChangeListener(globalFocusListener)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnGlobalFocusChangeListener(globalFocusListener)
        super.onDetachedFromWindow()
    }

    /**
     * Holds views in filter order, so a position in this list is the category index reported to
     * the listener.
     */
    private var categoryViews: List<View> = listOf()
    private var selectedView: View? = null
    private var focusLocked = false
    /**
     * Starts at 0 and changes only when a category gains focus; the setFilters parameter of the
     * same name never writes it.
     */
    private var selectedIndex = 0

    /**
     * Only gaining focus selects; losing focus is ignored, so the last focused category stays
     * selected.
     */
    private fun selectCategory(index: Int, selectedCategory: CategorySelectionListener, categoryView: View, hasFocus: Boolean) {
        if (hasFocus) {
            // Clears the previous mark first; selectedView is null until the first selection.
            selectedView?.isSelected = false
            categoryView.isSelected = true
            selectedView = categoryView
            selectedIndex = index
            selectedCategory.selectCategory(index)
            if (focusLocked) {
                unlockAllFocus()
            }
        }
    }

    /**
     * Leaves only the view at selectedIndex focusable, so the next focus search into this layout
     * can only land there.
     */
    private fun lockFocusExceptSelected() {
        focusLocked = true
        categoryViews.forEachIndexed { index, view ->
            if (index != selectedIndex) {
                view.isFocusable = false
                view.isFocusableInTouchMode = false
            }
        }
    }

    private fun unlockAllFocus() {
        focusLocked = false
        categoryViews.forEach { view ->
            view.isFocusable = true
            view.isFocusableInTouchMode = true
        }
    }

    // When focus leaves this view, only the selected category stays focusable
    private fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
        // Checks all ancestors, so focus on a nested view, such as a TextView inside a category
        // layout whose parent is this, counts as inside.
        val oldIsChild = oldFocus != null &&
            (oldFocus.parent == this || generateSequence(oldFocus.parent) { it.parent }.any { it == this })
        val newIsChild = newFocus != null &&
            (newFocus.parent == this || generateSequence(newFocus.parent) { it.parent }.any { it == this })
        // Only a move from inside to outside locks; moves between categories or from outside
        // inward do not.
        if (oldIsChild && !newIsChild) {
            lockFocusExceptSelected()
        }
    }

    private fun bindCategory(
        categoryView: ViewGroup,
        index: Int,
        category: String,
        selectedCategory: CategorySelectionListener
    ) {
        categoryView.findViewById<TextView>(R.id.txtTitle).text = category
        // The listener captures index, so each view reports its own position no matter which view
        // is focused.
        categoryView.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            selectCategory(index, selectedCategory, view, hasFocus)
        }
    }

    fun setCategoryFilled(index: Int, isFilled: Boolean) {
        // An out-of-range index is ignored through getOrNull.
        categoryViews.getOrNull(index)?.findViewById<View>(R.id.imgBootmMark)?.setVisible(visible = isFilled)
    }

    fun setFilters(filters: List<String>, selectedIndex: Int, selectedCategory: CategorySelectionListener) {
        // Drops the old views; categoryViews is then replaced in full.
        removeAllViews()

        categoryViews = filters.mapIndexed { index: Int, category: String ->
            val querySearchView = inflate(R.layout.layout_isac_search_category) as ViewGroup
            bindCategory(querySearchView, index, category, selectedCategory)
            querySearchView
        }

        categoryViews.forEach(::addView)
        // If the focus request succeeds, the focus listener selects this category and notifies the
        // listener; an out-of-range index leaves nothing selected.
        categoryViews.getOrNull(selectedIndex)?.requestFocus()
    }
}
