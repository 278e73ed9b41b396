/*
 * Single-select adapter in which a click never unchecks the selected filter. layoutRes has no
 * default, so callers must pass a row layout that contains a CheckBox with id checkbox. Clicking
 * another box goes through handleCheckChange, which moves the selection. Clicking the box that
 * holds the selection re-checks it after the CheckBox's own toggle.
 */
package app.filters.adapter

import com.zenrorio.R
import com.zenrorio.feature.filters.interfaces.SelectedFilter as FilterSelectionListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.zenrorio.feature.filters.data.Filter

class SingleSelectToggleAdapter(
    private val layoutRes: Int,
    selectedFilter: FilterSelectionListener,
) : SingleSelectFilterAdapter(selectedFilter) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseFilterHolder {
        val view = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        return SingleSelectToggleHolder(view)
    }

    inner class SingleSelectToggleHolder(view: View) : SingleSelectHolder(view) {
        override val checkBox: CheckBox = view.findViewById(R.id.checkbox)

        override fun bindItem(filter: Filter, position: Int, selectedFilter: FilterSelectionListener) {
            // Called first, so the tag, checked state and shared selection are set before the
            // listener is attached.
            super.bindItem(filter, position, selectedFilter)
            bindCheckBox(filter.title, filter.isFavorite, position, selectedFilter)
        }

        override fun bindListener(box: CheckBox, selectedFilter: FilterSelectionListener, position: Int) {
            // The outer adapter is passed so that onToggleClick can compare against its
            // selectedBox.
            box.setOnClickListener { onToggleClick(this@SingleSelectToggleAdapter, this, selectedFilter, it) }
        }

        // Clicking the already selected box keeps it checked.
        private fun onToggleClick(
            adapter: SingleSelectToggleAdapter, holder: SingleSelectToggleHolder,
            selectedFilter: FilterSelectionListener, view: View,
        ) {
            (view as CheckBox).let { box ->
                val position = box.tag as Int
                // Compares views, not positions. bindItem nulls selectedBox when this box is
                // rebound to an unselected item, so a reused box is not taken for the selection.
                if (adapter.selectedBox != box) {
                    holder.handleCheckChange(box, position, selectedFilter)
                } else {
                    // The CheckBox has already toggled itself off before this runs. Re-checking it
                    // restores the state, and nothing is reported to the listener.
                    box.isChecked = true
                }
            }
        }
    }
}
