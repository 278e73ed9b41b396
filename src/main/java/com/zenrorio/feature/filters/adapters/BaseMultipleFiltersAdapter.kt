/*
 * Supplies multiple-choice behaviour: each row reports its own checked state independently, with
 * no coordination between rows.
 */
package com.zenrorio.feature.filters.adapters

import android.view.View
import android.widget.CheckBox
import com.zenrorio.feature.filters.interfaces.SelectedFilter

abstract class BaseMultipleFiltersAdapter(selectedFilter: SelectedFilter) :
    BaseBaseFiltersAdapter(selectedFilter) {

    abstract inner class BaseMultipleCheckBoxViewHolder(view: View) :
        BaseBaseFiltersAdapter.BaseFilterViewHolder(view) {

        override fun setListener(
            checkBox: CheckBox,
            selectedFilter: SelectedFilter,
            index: Int
        ) {
            // A checked-change listener fires for user taps and for programmatic isChecked changes
            // alike, and it reports the index captured when the listener was set.
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                selectedFilter.selectFilter(isChecked, index)
            }
        }
    }
}
