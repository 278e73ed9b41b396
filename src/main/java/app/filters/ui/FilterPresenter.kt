/*
 * Presents a Leanback row with a horizontal grid of filter values and sends selections back
 * through onFilterSelected. createRowViewHolder stores the single holder, and binding calls the
 * optional loadFilters. showFilters then builds an adapter for the given selection mode and
 * installs it on the holder's RecyclerView. Every adapter gets the holder as its listener, so a
 * selection travels from the adapter to selectFilter and then to onFilterSelected(isSelected,
 * valueId).
 */
package app.filters.ui

import com.zenrorio.R
import app.filters.adapter.DefaultMultiSelectAdapter
import com.zenrorio.feature.filters.data.Filter
import app.filters.adapter.SingleSelectLayoutAdapter
import app.filters.adapter.SingleSelectToggleAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.RowPresenter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrorio.databinding.RowFilterBinding as RecyclerFrameBinding
import app.leanback.SpacingItemDecoration
import com.zenrorio.feature.filters.interfaces.SelectedFilter as FilterSelectionListener
import com.zenrorio.feature.filters.data.FilterMode as SelectionMode

class FilterPresenter(
    private val loadFilters: (() -> Unit)?,
    private val onFilterSelected: (Boolean, Int) -> Unit,
) : RowPresenter() {
    private var viewHolder: ViewHolder? = null

    /**
     * Returns null when no holder exists yet. Otherwise it picks the adapter class by mode, and
     * sort mode uses the item_sort layout.
     */
    private fun createAdapter(filterMode: SelectionMode) = viewHolder?.let { viewHolder ->
        when (filterMode) {
            SelectionMode.MULTIPLE_MODE -> DefaultMultiSelectAdapter(selectedFilter = viewHolder)
            SelectionMode.SINGLE_MODE -> SingleSelectLayoutAdapter(selectedFilter = viewHolder)
            SelectionMode.SORT_MODE -> SingleSelectToggleAdapter(layoutRes = R.layout.item_sort, selectedFilter = viewHolder)
        }
    }

    override fun createRowViewHolder(parent: ViewGroup): ViewHolder {
        return RecyclerFrameBinding
            .inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            ).let { binding ->
                ViewHolder(binding, onFilterSelected)
            }.also { newViewHolder ->
                viewHolder = newViewHolder
            }
    }

    fun showFilters(
        valueFilters: List<Filter>,
        filterMode: SelectionMode,
    ) {
        // Each call builds a fresh adapter and replaces the previous one, so the grid shows only
        // the latest valueFilters list.
        if (viewHolder != null) {
            val adapter = createAdapter(filterMode)
            adapter?.addItems(valueFilters)
            viewHolder?.valueFilter?.adapter = adapter
            // Only sort mode pulls focus into the grid once the items are set; the other modes
            // leave focus where it was.
            if (filterMode == SelectionMode.SORT_MODE) {
                viewHolder?.valueFilter?.requestFocus()
            }
        }
    }

    override fun onBindRowViewHolder(
        viewHolder: RowPresenter.ViewHolder,
        item: Any?,
    ) {
        super.onBindRowViewHolder(viewHolder, item)
        loadFilters?.invoke()
    }

    companion object

    inner class ViewHolder(
        private val binding: RecyclerFrameBinding,
        private val onFilterSelected: (Boolean, Int) -> Unit,
    ) : RowPresenter.ViewHolder(binding.root),
        FilterSelectionListener {
        override fun selectFilter(
            isSelected: Boolean,
            valueId: Int,
        ) {
            onFilterSelected(isSelected, valueId)
        }

        /**
         * Item spacing comes from the shelf card dimension and falls back to 0 when there is no
         * context. The horizontal GridLayoutManager with span 4 lays items out in 4 rows that
         * scroll sideways.
         */
        val valueFilter: RecyclerView =
            binding.valueFilter.apply {
                val x =
                    context?.resources?.getDimensionPixelSize(R.dimen.shelf_card_horizontal_spacing)
                        ?: 0
                addItemDecoration(SpacingItemDecoration(horizontalSpacing = x))
                layoutManager = GridLayoutManager(context, 4, RecyclerView.HORIZONTAL, false)
            }
    }
}
