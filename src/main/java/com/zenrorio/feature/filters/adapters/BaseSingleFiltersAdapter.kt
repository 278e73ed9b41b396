/*
 * Adds single-choice behaviour. The adapter-level fields lastCheckBox and lastCheckPosition are
 * shared by all holders and remember the one currently checked row. When another row is checked,
 * the previous row is unchecked in both the view and the model and reported through
 * selectFilter(false, ...), and then the new row is reported as selected.
 */
package com.zenrorio.feature.filters.adapters

import android.view.View
import android.widget.CheckBox
import com.zenrorio.feature.filters.data.Filter
import com.zenrorio.feature.filters.interfaces.SelectedFilter

abstract class BaseSingleFiltersAdapter(selectedFilter: SelectedFilter) :
    BaseBaseFiltersAdapter(selectedFilter) {

    abstract inner class BaseSingleChoiceViewHolder(view: View) :
        BaseBaseFiltersAdapter.BaseFilterViewHolder(view) {

        override fun bindView(filter: Filter, index: Int, selectedFilter: SelectedFilter) {
            // The position is stored in the tag so click listeners can read it, and so a recycled
            // view can be recognised as belonging to another position.
            getFilterCheckBox().tag = index
            getFilterCheckBox().isChecked = filter.isSelected
            if (filter.isSelected) {
                lastCheckBox = getFilterCheckBox()
                lastCheckPosition = index
                // This runs on every bind of a selected item, so selectFilter(true, i) can be
                // reported repeatedly for the same index as rows scroll back into view.
                selectedFilter.selectFilter(true, lastCheckPosition)
            }
        }

        protected fun selectCheckBoxIfNeeded(checkBox: CheckBox, clickPos: Int, selectedFilter: SelectedFilter) {
            if (checkBox.isChecked) {
                if (lastCheckBox != null) {
                    // The remembered view may have been recycled for another row. For example, if
                    // position 2 was checked and its view now shows 7, the tag is 7 and not 2, so
                    // the view is left alone while items[2] is still cleared.
                    if (lastCheckBox!!.tag == lastCheckPosition) lastCheckBox!!.isChecked = false
                    items[lastCheckPosition].isSelected = false
                    selectedFilter.selectFilter(false, lastCheckPosition)
                }
                lastCheckBox = checkBox
                lastCheckPosition = clickPos
            } else {
                // Unchecking clears only the view reference; lastCheckPosition keeps its old value
                // but is read only while lastCheckBox is non-null.
                lastCheckBox = null
            }
            items[clickPos].isSelected = checkBox.isChecked
            selectedFilter.selectFilter(checkBox.isChecked, clickPos)
        }
    }

    protected var lastCheckBox: CheckBox? = null
    /**
     * -1 means no row has been checked yet.
     */
    private var lastCheckPosition = -1
}
