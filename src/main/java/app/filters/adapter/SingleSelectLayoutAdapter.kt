/*
 * Single-select adapter whose selection can be cleared. For each row it inflates the layout, which
 * defaults to the multi-selection checkbox row. It binds the shared selection bookkeeping, then
 * the title and font. On click, it reads the position from the box's tag and passes the box's new
 * state to handleCheckChange.
 */
package app.filters.adapter

import com.zenrorio.R
import com.zenrorio.feature.filters.interfaces.SelectedFilter as FilterSelectionListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.zenrorio.feature.filters.data.Filter

class SingleSelectLayoutAdapter(
    private val layoutRes: Int = R.layout.view_item_default_multi_selection_checkbox,
    selectedFilter: FilterSelectionListener,
) : SingleSelectFilterAdapter(selectedFilter) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseFilterHolder {
        val view = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        return SingleSelectClickHolder(view)
    }

    inner class SingleSelectClickHolder(view: View) : SingleSelectHolder(view) {
        override val checkBox: CheckBox = view.findViewById(R.id.checkbox)

        override fun bindItem(filter: Filter, position: Int, selectedFilter: FilterSelectionListener) {
            // Called first, so the tag and checked state are set before bindCheckBox attaches the
            // click listener.
            super.bindItem(filter, position, selectedFilter)
            bindCheckBox(filter.title, filter.isFavorite, position, selectedFilter)
        }

        override fun bindListener(box: CheckBox, selectedFilter: FilterSelectionListener, position: Int) {
            // A CheckBox toggles its own state before its click listener runs, so
            // handleCheckChange sees the new state. Clicking the selected box therefore unchecks
            // it and clears the selection.
            box.setOnClickListener { onItemClick(this, selectedFilter, it) }
        }

        private fun onItemClick(holder: SingleSelectClickHolder, selectedFilter: FilterSelectionListener, it: View) {
            with(it as CheckBox) {
                // Read from the tag written in SingleSelectHolder.bindItem.
                val position = tag as Int
                holder.handleCheckChange(this, position, selectedFilter)
            }
        }
    }
}
