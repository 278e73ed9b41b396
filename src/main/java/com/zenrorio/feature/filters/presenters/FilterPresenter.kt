/*
 * Leanback row presenter for a row of filter values shown in a horizontal grid. Binding a row
 * calls loadFilters if one was given. setFilters then builds a fresh adapter for the FilterMode,
 * fills it and installs it on the latest holder's recycler. Adapters get the holder, whose
 * selectFilter passes toggles to onFilterSelected.
 */
package com.zenrorio.feature.filters.presenters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.RowPresenter
import androidx.recyclerview.widget.GridLayoutManager
import com.zenrorio.R
import com.zenrorio.databinding.RowFilterBinding
import com.zenrorio.feature.filters.adapters.BaseBaseFiltersAdapter
import com.zenrorio.feature.filters.adapters.MultipleFilterAdapter
import com.zenrorio.feature.filters.adapters.SingleFilterAdapter
import com.zenrorio.feature.filters.adapters.SortFilterAdapter
import com.zenrorio.feature.filters.data.Filter
import com.zenrorio.feature.filters.data.FilterMode
import com.zenrorio.feature.filters.interfaces.SelectedFilter
import app.moreinfo.SpacingItemDecoration

class FilterPresenter(
    private val loadFilters: (() -> Unit)?,
    private val onFilterSelected: (Boolean, Int) -> Unit,
) : RowPresenter() {

    private var viewHolder: ViewHolder? = null

    /**
     * Throws if no holder has been created yet, so callers must check viewHolder first as
     * setFilters does. SINGLE_MODE and SORT_MODE share one item layout but use different adapters.
     */
    private fun getAdapter(filterMode: FilterMode): BaseBaseFiltersAdapter {
        return when (filterMode) {
            FilterMode.SINGLE_MODE -> SingleFilterAdapter(R.layout.single_checked_filter_item, viewHolder!!)
            FilterMode.MULTIPLE_MODE -> MultipleFilterAdapter(R.layout.multiple_checked_filter_item, viewHolder!!)
            FilterMode.SORT_MODE -> SortFilterAdapter(R.layout.single_checked_filter_item, viewHolder!!)
        }
    }

    override fun createRowViewHolder(parent: ViewGroup): ViewHolder {
        val binding =
            RowFilterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding, onFilterSelected).also {
            viewHolder = it
        }
    }


    override fun onBindRowViewHolder(vh: RowPresenter.ViewHolder?, item: Any?) {
        super.onBindRowViewHolder(vh, item)
        loadFilters?.invoke()
    }

    /**
     * Each call replaces the recycler's adapter with a new one, so the row shows only the list
     * passed last. The call is ignored before createRowViewHolder has run.
     */
    fun setFilters(list: List<Filter>, filterMode: FilterMode) {
        if (viewHolder != null) {
            getAdapter(filterMode).apply {
                addItems(list)
                viewHolder?.filterRecycler?.adapter = this
                // Only sort mode pulls focus onto the list right after it is filled.
                if (filterMode == FilterMode.SORT_MODE) {
                    viewHolder?.filterRecycler?.requestFocus()
                }
            }
        }
    }

    inner class ViewHolder(
        val binding: RowFilterBinding,
        private val onFilterSelected: (Boolean, Int) -> Unit,
    ) : RowPresenter.ViewHolder(binding.root), SelectedFilter {
        val filterRecycler = binding.valueFilter

        init {
            filterRecycler.addItemDecoration(
                SpacingItemDecoration(
                    spacing = filterRecycler.context?.resources?.getDimensionPixelSize(R.dimen.filter_item_spacing)
                        ?: 0
                )
            )
            // With horizontal orientation the span count sets the number of rows, so items fill
            // four rows and scroll sideways.
            filterRecycler.layoutManager = GridLayoutManager(
                filterRecycler.context,
                DEFAULT_SPAN_COUNT,
                GridLayoutManager.HORIZONTAL,
                false
            )
        }

        override fun selectFilter(isSelected: Boolean, index: Int) {
            onFilterSelected(isSelected, index)
        }
    }

    companion object {
        private const val DEFAULT_SPAN_COUNT = 4
    }
}
