/*
 * Single-select base. The adapter keeps the checked CheckBox and its position, which all its
 * holders share. Binding a selected item records it and reports it. handleCheckChange, run from
 * subclass click listeners, unchecks and reports the old selection before recording and reporting
 * the new one.
 */
package app.filters.adapter

import com.zenrorio.feature.filters.interfaces.SelectedFilter as FilterSelectionListener
import android.view.View
import android.widget.CheckBox
import com.zenrorio.feature.filters.data.Filter

abstract class SingleSelectFilterAdapter(selectedFilter: FilterSelectionListener) :
    BaseFilterAdapter(selectedFilter) {

    /**
     * Holds a box view, not an item. Because RecyclerView reuses views, the box can later show
     * another position, which bindItem handles.
     */
    protected var selectedBox: CheckBox? = null
    /**
     * -1 means nothing is selected; handleCheckChange checks for it before touching an old item.
     */
    private var selectedPosition: Int = -1

    abstract inner class SingleSelectHolder(view: View) : BaseFilterHolder(view) {

        override fun bindItem(filter: Filter, position: Int, selectedFilter: FilterSelectionListener) {
            // The tag lets click handlers read the position from the clicked view.
            checkBox.tag = position
            checkBox.isChecked = filter.isSelected
            if (filter.isSelected) {
                selectedBox = checkBox
                selectedPosition = position
                // This is reported again on every bind of a selected item, for example each time
                // it scrolls back into view.
                selectedFilter.selectFilter(true, selectedPosition)
            } else if (selectedBox == checkBox) {
                // The box now shows an unselected item, so it no longer holds the selection.
                selectedBox = null
            }
        }

        // Unchecks the previously selected filter so that only one stays selected.
        protected fun handleCheckChange(checkBox: CheckBox, position: Int, selectedFilter: FilterSelectionListener) {
            if (checkBox.isChecked) {
                if (selectedPosition != -1) {
                    // The old box may be off screen or reused, so the item's flag is cleared as
                    // well. Example: with position 2 selected, checking 5 reports (false, 2) and
                    // then (true, 5).
                    selectedBox?.isChecked = false
                    (getItems()[selectedPosition] as Filter).isSelected = false
                    selectedFilter.selectFilter(false, selectedPosition)
                }
                selectedBox = checkBox
                selectedPosition = position
            } else {
                // Unchecking the selected box leaves nothing selected.
                selectedBox = null
                selectedPosition = -1
            }
            (getItems()[position] as Filter).isSelected = checkBox.isChecked
            selectedFilter.selectFilter(checkBox.isChecked, position)
        }
    }
}
