/*
 * Leanback row presenter for a category filter row: creating a row inflates its binding and keeps
 * that holder, and binding it calls loadCategories. The outer code then pushes data in through
 * setCategories and fillCategory. The holder forwards category selections from its
 * CategoryFilterView to onCategorySelected.
 */
package com.zenrorio.feature.filters.presenters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.RowPresenter
import com.zenrorio.databinding.RowCategoryFilterBinding
import com.zenrorio.feature.filters.interfaces.SelectedCategoryFilter
import com.zenrorio.feature.filters.view.CategoryFilterView

open class CategoryFilterPresenter(
    private val loadCategories: () -> Unit,
    private val onCategorySelected: (Int) -> Unit
) : RowPresenter() {

    /**
     * Only the most recently created holder is kept, and setCategories and fillCategory do nothing
     * until one exists.
     */
    private var viewHolder: ViewHolder? = null

    override fun createRowViewHolder(parent: ViewGroup): ViewHolder {
        val binding =
            RowCategoryFilterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding, onCategorySelected).also {
            viewHolder = it
        }
    }

    fun fillCategory(index: Int, isFilled: Boolean) {
        viewHolder?.run {
            categoryFilterView.setCategoryFilled(index, isFilled)
        }
    }

    override fun onBindRowViewHolder(vh: RowPresenter.ViewHolder?, item: Any?) {
        super.onBindRowViewHolder(vh, item)
        // Runs on every bind, so categories are requested again whenever the row is rebound.
        loadCategories()
    }

    fun setCategories(categories: List<String>, initPosition: Int) {
        viewHolder?.run {
            // Passes the holder itself, whose selectCategory forwards to onCategorySelected.
            categoryFilterView.setFilters(
                categories,
                initPosition,
                this,
            )
        }
    }

    inner class ViewHolder(
        val binding: RowCategoryFilterBinding,
        private val onCategorySelected: (Int) -> Unit
    ) : RowPresenter.ViewHolder(binding.root), SelectedCategoryFilter {
        val categoryFilterView: CategoryFilterView = binding.categoryFilter

        override fun selectCategory(index: Int) {
            onCategorySelected(index)
        }
    }
}
