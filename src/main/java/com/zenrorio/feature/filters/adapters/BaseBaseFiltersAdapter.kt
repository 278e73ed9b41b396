/*
 * Provides a RecyclerView adapter base for Filter rows, where each row is a CheckBox. The adapter
 * passes each item and its position, together with the shared SelectedFilter callback, to a
 * holder's bindView. Subclasses decide how the check state is set and which listener reports
 * changes. The shared bind helper sets the title and font and then installs the listener, and
 * detaching a row clears its checked-change listener.
 */
package com.zenrorio.feature.filters.adapters

import android.view.View
import android.widget.CheckBox
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.zenrorio.R
import com.zenrorio.feature.filters.data.Filter
import com.zenrorio.feature.filters.interfaces.SelectedFilter
import com.zenrorio.feature.tvguide.ui.adapters.BaseRecyclerViewAdapter

abstract class BaseBaseFiltersAdapter(
    private val selectedFilter: SelectedFilter
) : BaseRecyclerViewAdapter<Filter, BaseBaseFiltersAdapter.BaseFilterViewHolder>() {

    override fun onViewDetachedFromWindow(holder: BaseFilterViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Unbinding on detach stops a row that is off screen from reporting check changes for the
        // index it last showed.
        holder.unbind()
    }

    override fun onBindViewHolder(holder: BaseFilterViewHolder, position: Int) {
        holder.bindView(items[position], position, selectedFilter)
    }

    abstract inner class BaseFilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        abstract fun bindView(
            filter: Filter,
            index: Int,
            selectedFilter: SelectedFilter
        )

        fun unbind() {
            // Only the checked-change listener is cleared; click listeners installed by
            // single-choice holders stay attached until the next bind replaces them.
            getFilterCheckBox().setOnCheckedChangeListener(null)
        }

        abstract fun getFilterCheckBox(): CheckBox

        abstract fun setListener(
            checkBox: CheckBox,
            selectedFilter: SelectedFilter,
            index: Int
        )

        protected fun bind(
            title: String,
            isFavorite: Boolean,
            index: Int,
            selectedFilter: SelectedFilter
        ) {
          with(getFilterCheckBox()) {
              text = title
              typeface = ResourcesCompat.getFont(
                  context,
                  if (isFavorite) R.font.roboto_bold else R.font.roboto
              )
              // The listener is installed last, after the check state that subclasses set in
              // bindView, so that programmatic change is not reported through this bind's
              // listener.
              setListener(this, selectedFilter, index)
          }
        }
    }
}
