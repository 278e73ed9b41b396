/*
 * Presents a Leanback row holding a category filter view and passes category events between that
 * view and the two callbacks. Binding the row calls loadCategories, and results come back through
 * showCategories and setFilterSelected. Those two reach the view only after createRowViewHolder
 * has stored a holder.
 */
package app.filters.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.RowPresenter
import com.zenrorio.feature.filters.view.CategoryFilterView
import app.ui.binding.CategoryFilterBinding
import com.zenrorio.feature.filters.interfaces.SelectedCategoryFilter as CategoryClickListener

open class CategoryFilterPresenter(
    private val loadCategories: () -> Unit,
    private val onCategorySelected: (Int) -> Unit,
) : RowPresenter() {
    /**
     * Only the most recently created holder is kept; until one exists, showCategories and
     * setFilterSelected do nothing.
     */
    private var viewHolder: ViewHolder? = null

    override fun createRowViewHolder(parent: ViewGroup): ViewHolder {
        return CategoryFilterBinding
            .inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            ).let { binding ->
                ViewHolder(binding, onCategorySelected)
            }.also { viewHolder = it }
    }

    fun setFilterSelected(
        filterId: Int,
        isSelected: Boolean,
    ) {
        viewHolder?.categoryFilter?.setCategoryFilled(filterId, isSelected)
    }

    fun showCategories(
        categories: List<String>,
        selectedId: Int,
    ) {
        // The holder is passed in as the click listener, so a tap in the view reaches
        // selectCategory and then onCategorySelected with the category id.
        viewHolder?.let { viewHolder ->
            viewHolder.categoryFilter.setFilters(categories, selectedId, viewHolder)
        }
    }

    override fun onBindRowViewHolder(
        viewHolder: RowPresenter.ViewHolder,
        item: Any?,
    ) {
        super.onBindRowViewHolder(viewHolder, item)
        loadCategories()
    }

    inner class ViewHolder(
        private val binding: CategoryFilterBinding,
        private val onCategorySelected: (Int) -> Unit,
    ) : RowPresenter.ViewHolder(binding.root),
        CategoryClickListener {
        override fun selectCategory(categoryId: Int) {
            onCategorySelected(categoryId)
        }

        val categoryFilter: CategoryFilterView = binding.categoryFilter
    }
}
