/*
 * Shows filters as independent checkboxes, inflating the given layout for each row. Each row's
 * check state comes from Filter.isSelected, and every toggle is reported through the
 * checked-change listener from BaseMultipleCheckBoxViewHolder.
 */
package com.zenrorio.feature.filters.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.zenrorio.R
import com.zenrorio.feature.filters.data.Filter
import com.zenrorio.feature.filters.interfaces.SelectedFilter

class MultipleFilterAdapter(val layoutId: Int, selectedFilter: SelectedFilter) :
        BaseMultipleFiltersAdapter(selectedFilter) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseFilterViewHolder {
        // The layout must contain R.id.checkboxFilter, which each holder looks up once when it is
        // created.
        val itemView = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return ViewHolder(itemView)
    }

    inner class ViewHolder(view: View) : BaseMultipleCheckBoxViewHolder(view) {

        /**
         * If the layout lacks this id, the lookup returns null and assigning it to this non-null
         * property fails when the holder is created.
         */
        private val filterCheckBox: CheckBox = view.findViewById(R.id.checkboxFilter)

        override fun bindView(filter: Filter, index: Int, selectedFilter: SelectedFilter) {
            // The model state is applied before bind() installs the checked-change listener for
            // this index.
            getFilterCheckBox().isChecked = filter.isSelected
            bind(filter.title, filter.isFavorite, index, selectedFilter)
        }

        override fun getFilterCheckBox(): CheckBox {
            return filterCheckBox
        }
    }

}
