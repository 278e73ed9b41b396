/*
 * Shows TV guide categories as focusable name-and-icon cells and tells a listener which category
 * gained focus and whether that focus is new. Icons load from the category's icon value through
 * Glide; without one, a drawable chosen by category name or a generic fallback is set. Lookups by
 * position and by id let callers move between grid positions and categories, and setCategories
 * swaps the whole list with remove-then-insert notifications.
 */
package com.zenrorio.feature.tvguide.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zenrorio.R
import com.zenrorio.feature.tvguide.providers.CategoryDrawableIdProvider
import com.zenrorio.feature.tvguide.ui.decorators.grid.CategoriesGridDecorator
import com.zenrorio.feature.tvguide.ui.interfaces.OnTvGridFocusChangeListener
import com.zenrorio.feature.tvguide.ui.interfaces.TvGridClass
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tv.categories.Category
import com.zenrorio.tv.categories.type.CategoryType

class CategoryAdapter(
    private val onTvGridFocusChangeListener: OnTvGridFocusChangeListener,
    private var categories: List<Category>
) : RecyclerView.Adapter<CategoryAdapter.ViewHolder>() {

    /**
     * The view that last gained focus, used to tell a repeated focus from a move to another cell.
     */
    private var lastFocused: View? = null

    private fun getCategoryDrawableId(position: Int): Int {
        val category = categories[position].name
        val drawableId = CategoryDrawableIdProvider.getDrawableIdForCategory(category)
        // A zero id means the provider has no drawable for that name.
        return if (drawableId != 0) drawableId else R.drawable.ic_category_undefined
    }

    /**
     * Returns false only when the same view gains focus twice in a row; any other view is stored
     * and returns true.
     */
    private fun isNewFocused(view: View): Boolean {
        lastFocused?.let {
            if (it == view) return false
        }
        lastFocused = view
        return true
    }

    fun getCategoryTypeForPosition(position: Int): CategoryType =
        categories.getOrNull(position)?.categoryType ?: CategoryType.NONE

    private fun loadAndSetImage(holder: ViewHolder, position: Int) {
        val categoryIcon = categories[position].categoryIcon

        if (categoryIcon != null) {
            Glide.with(holder.itemView.context)
                .load(categoryIcon)
                .into(holder.categoryImage)
        } else {
            // Clearing first cancels any Glide request still pending for this recycled holder, so
            // it cannot overwrite the fallback drawable.
            Glide.with(holder.itemView.context).clear(holder.categoryImage)
            holder.categoryImage.setImageDrawable(ResourceHelper.getDrawable(getCategoryDrawableId(position)))
        }
    }

    private fun setCategoryName(holder: ViewHolder, position: Int) {
        holder.categoryName.text = categories[position].name
    }

    fun getCategoryIdForPosition(position: Int): String? = categories.getOrNull(position)?.id

    /**
     * Linear search returning the first matching index, or -1 when no category has that id.
     */
    fun getCategoryPositionById(id: String): Int {
        categories.forEachIndexed { i, s ->
            if (s.id == id) return i
        }
        return -1
    }

    override fun getItemCount(): Int = categories.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        setCategoryName(holder, position)
        loadAndSetImage(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_fragment_tv_category, parent, false)

        val holder = ViewHolder(view)
        // Set once per holder, so the position is read when focus arrives because the holder is
        // rebound to other positions; focus loss is not reported.
        holder.itemView.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                val pos = holder.absoluteAdapterPosition
                // NO_POSITION gives a null id instead of an index error.
                val categoryId = if (pos != RecyclerView.NO_POSITION) categories[pos].id else null
                onTvGridFocusChangeListener.onFocusChange(TvGridClass.CATEGORY, categoryId, isNewFocused(v))
            }
        }

        return holder
    }

    fun setCategories(categories: List<Category>) {
        val categoriesCount = this.categories.size
        // Example: 5 old and 3 new categories notify removal (0, 5) then insertion (0, 3); an
        // empty old or new list skips its notification.
        if (categoriesCount > 0) {
            this.categories = emptyList()
            notifyItemRangeRemoved(0, categoriesCount)
        }
        this.categories = categories
        if (categories.isNotEmpty()) {
            notifyItemRangeInserted(0, categories.size)
        }
    }

    inner class ViewHolder(itemView: View) : CategoriesGridDecorator.BaseViewHolder(itemView) {
        internal var categoryName: TextView = itemView.findViewById(R.id.name)
        internal var categoryImage: ImageView = itemView.findViewById(R.id.tv_category_icon)

        /**
         * Exposes the name text view as a plain View.
         */
        val name: View
            get() = categoryName
    }

    companion object {
        val TAG: String = CategoryAdapter::class.java.simpleName
    }
}
