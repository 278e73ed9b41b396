/*
 * Base RecyclerView adapter for filter lists. Binding casts each item to Filter and hands it, with
 * the one selection listener given to the adapter, to an abstract holder. The holder sets the
 * check box title and picks a semi-bold font when its flag is set, then attaches a listener that
 * subclasses define. On detach, the holder's check-change listener is removed.
 */
package app.filters.adapter

import com.zenrorio.R
import com.zenrorio.feature.filters.interfaces.SelectedFilter as FilterSelectionListener
import android.view.View
import android.widget.CheckBox
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.zenrorio.feature.filters.data.Filter
import tvguide2.BaseListAdapter

abstract class BaseFilterAdapter(private val selectedFilter: FilterSelectionListener) :
    BaseListAdapter<Any>() {

    fun bindFilter(holder: BaseFilterHolder, position: Int) {
        // Items are stored as Any, so an item at this position that is not a Filter throws
        // ClassCastException.
        holder.bindItem(getItems()[position] as Filter, position, selectedFilter)
    }

    fun detachFilterHolder(holder: BaseFilterHolder) {
        super.onViewDetachedFromWindow(holder)
        // Only the check-change listener is cleared; a listener set with setOnClickListener stays
        // on the box.
        holder.clearListener()
    }

    abstract inner class BaseFilterHolder(view: View) : RecyclerView.ViewHolder(view) {

        abstract val checkBox: CheckBox

        abstract fun bindItem(filter: Filter, position: Int, selectedFilter: FilterSelectionListener)

        abstract fun bindListener(box: CheckBox, selectedFilter: FilterSelectionListener, position: Int)

        protected fun bindCheckBox(
            title: String,
            selected: Boolean,
            position: Int,
            selectedFilter: FilterSelectionListener,
        ) {
            checkBox.let { cb ->
                cb.text = title
                cb.typeface =
                    if (selected) ResourcesCompat.getFont(cb.context, R.font.font_semi_bold)
                    else ResourcesCompat.getFont(cb.context, R.font.font)
                // Attached last, after the subclass bindItem has set isChecked, so restoring the
                // checked state during binding runs no listener from this bind.
                bindListener(cb, selectedFilter, position)
            }
        }

        fun clearListener() {
            checkBox.setOnCheckedChangeListener(null)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder must be a BaseFilterHolder, which every onCreateViewHolder in the
        // subclasses returns.
        bindFilter(holder as BaseFilterHolder, position)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        detachFilterHolder(holder as BaseFilterHolder)
    }
}
