/*
 * Lists sort options as a single-choice group that cannot be left empty. Binding and the tracking
 * of the last checked row come from BaseSingleFiltersAdapter. The click listener differs from
 * SingleFilterAdapter: tapping an unchecked option selects it and deselects the previous one,
 * while tapping the option that is already checked only re-checks it.
 */
package com.zenrorio.feature.filters.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.zenrorio.R
import com.zenrorio.feature.filters.data.Filter
import com.zenrorio.feature.filters.interfaces.SelectedFilter

class SortFilterAdapter(val layoutId: Int, selectedFilter: SelectedFilter) :
        BaseSingleFiltersAdapter(selectedFilter) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseFilterViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return ViewHolder(itemView)
    }

    inner class ViewHolder(view: View) : BaseSingleChoiceViewHolder(view) {

        private val filterCheckBox: CheckBox = view.findViewById(R.id.checkboxFilter)

        override fun bindView(filter: Filter, index: Int, selectedFilter: SelectedFilter) {
            super.bindView(filter, index, selectedFilter)
            bind(filter.title, filter.isFavorite, index, selectedFilter)
        }

        override fun getFilterCheckBox(): CheckBox {
            return filterCheckBox
        }

        override fun setListener(
            checkBox: CheckBox,
            selectedFilter: SelectedFilter,
            index: Int
        ) {
            checkBox.setOnClickListener {
                val checkbox = it as CheckBox
                // The position comes from the tag that BaseSingleChoiceViewHolder.bindView set.
                val clickPos = checkbox.tag as Int

                // Clicking the already selected sort option keeps it selected
                if (checkbox.isChecked) {
                    // A newly checked option unchecks the previous one and reports it deselected,
                    // then reports this one selected.
                    selectCheckBoxIfNeeded(checkbox, clickPos, selectedFilter)

                } else {
                    // The click has already toggled the box off, so it is switched back on; the
                    // model and SelectedFilter are not touched, and setting isChecked in code does
                    // not fire this click listener again.
                    checkbox.isChecked = true
                }

            }
        }
    }

}
