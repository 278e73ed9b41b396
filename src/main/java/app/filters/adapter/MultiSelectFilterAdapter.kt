/*
 * Multi-select behaviour: each holder reports every check change straight to the listener, with
 * the new state and the bound position. Any number of filters can be checked, and no selection is
 * tracked here.
 */
package app.filters.adapter

import com.zenrorio.feature.filters.interfaces.SelectedFilter as FilterSelectionListener
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton

abstract class MultiSelectFilterAdapter(selectedFilter: FilterSelectionListener) :
    BaseFilterAdapter(selectedFilter) {

    abstract inner class MultiSelectHolder(view: View) : BaseFilterHolder(view) {

        override fun bindListener(box: CheckBox, selectedFilter: FilterSelectionListener, position: Int) {
            // The position is captured at bind time, and the listener is replaced on each bind.
            box.setOnCheckedChangeListener { buttonView, isChecked ->
                notifyChecked(selectedFilter, position, buttonView, isChecked)
            }
        }

        private fun notifyChecked(
            selectedFilter: FilterSelectionListener,
            position: Int,
            buttonView: CompoundButton?,
            isChecked: Boolean,
        ) {
            selectedFilter.selectFilter(isChecked, position)
        }
    }
}
