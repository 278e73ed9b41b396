/*
 * Concrete multi-select filter adapter. For each row it inflates the given layout, which defaults
 * to a checkbox row. It binds each Filter's selection state, its title and its favourite styling
 * to the view with id checkbox. Reporting check changes is left to the multi-select holder.
 */
package app.filters.adapter

import com.zenrorio.R
import com.zenrorio.feature.filters.interfaces.SelectedFilter as FilterSelectionListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.zenrorio.feature.filters.data.Filter

class DefaultMultiSelectAdapter(
    private val layoutRes: Int = R.layout.view_item_default_multi_selection_checkbox,
    selectedFilter: FilterSelectionListener,
) : MultiSelectFilterAdapter(selectedFilter) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseFilterHolder {
        val view = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        return DefaultMultiSelectHolder(view)
    }

    inner class DefaultMultiSelectHolder(view: View) : MultiSelectHolder(view) {
        /**
         * The inflated layout must contain a CheckBox with id checkbox.
         */
        override val checkBox: CheckBox = view.findViewById(R.id.checkbox)

        override fun bindItem(filter: Filter, position: Int, selectedFilter: FilterSelectionListener) {
            checkBox.isChecked = filter.isSelected
            // The favourite flag, not the selection, drives the semi-bold font.
            bindCheckBox(filter.title, filter.isFavorite, position, selectedFilter)
        }
    }
}
