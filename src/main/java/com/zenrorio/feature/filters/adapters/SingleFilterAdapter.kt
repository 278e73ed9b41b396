/*
 * Shows filters where at most one can be checked, and tapping the checked row unchecks it, which
 * leaves nothing selected. Binding runs the base single-choice logic and then sets the title and
 * font. Taps are handled with a click listener rather than a checked-change listener, so the
 * isChecked changes made by bindView and selectCheckBoxIfNeeded do not re-enter the selection
 * logic.
 */
package com.zenrorio.feature.filters.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.zenrorio.R
import com.zenrorio.feature.filters.data.Filter
import com.zenrorio.feature.filters.interfaces.SelectedFilter

class SingleFilterAdapter(val layoutId: Int, selectedFilter: SelectedFilter) :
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
            // CheckBox toggles its state before calling the click listener, so isChecked already
            // holds the new value here.
            checkBox.setOnClickListener {
                val box = it as CheckBox
                // The position is taken from the view's tag, which bindView set, and the index
                // parameter is not used.
                selectCheckBoxIfNeeded(box, box.tag as Int, selectedFilter)
            }
        }
    }

}
