/*
 * Shows categories as title-and-icon rows and reports focus on them to a TvGridFocusListener under
 * the CATEGORY section. Each holder gets a focus listener that looks up the category id at the
 * holder's position and asks updateFocusedView whether the focused view changed, and both results
 * go to showSection. setCategories swaps the whole list, and the lookup helpers map between
 * positions, ids and types.
 */
package tvguide2

import com.zenrorio.R
import app.channels.tvgrid.TvGridFocusListener
import app.channels.tvgrid.TvGridSection
import com.zenrorio.feature.tvguide.ui.decorators.grid.CategoriesGridDecorator.BaseViewHolder as ChannelViewHolderBase
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.category.Category
import com.bumptech.glide.Glide
import com.zenrorio.tv.categories.type.CategoryType

/**
 * Adapter to show categories.
 */
internal class CategoryAdapter(
    private val onTvGridFocusChangeListener: TvGridFocusListener,
    categories: List<Category>
) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    /**
     * Replaced only by setCategories; the getters, binders and focus handler index into it, so it
     * must hold what the last notify calls announced.
     */
    private var categories: List<Category>

    /**
     * Last view that gained focus, used by updateFocusedView to tell a new focus from a repeat on
     * the same view.
     */
    private var focusedView: View? = null

    init {
        this.categories = categories
    }

    fun getIdAt(index: Int): String? {
        return categories.getOrNull(index)?.id
    }

    /**
     * Returns -1 when no category has this id.
     */
    fun indexOfId(id: String): Int {
        return categories.indexOfFirst { cat -> cat.id == id }
    }

    /**
     * Out-of-range positions give CategoryType.NONE instead of throwing.
     */
    fun getTypeAt(index: Int): CategoryType {
        return categories.getOrNull(index)?.categoryType ?: CategoryType.NONE
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    fun bindItem(holder: CategoryViewHolder, position: Int) {
        bindName(holder, position)
        loadIcon(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_category, parent, false)
        val viewHolder = CategoryViewHolder(view)
        viewHolder.itemView.setOnFocusChangeListener { v, hasFocus ->
            onItemFocusChanged(viewHolder, this, v, hasFocus)
        }
        return viewHolder
    }

    /**
     * The list is set to empty and the removal reported before the new list is stored and reported
     * as inserted, so each notify call matches the contents at that moment.
     */
    fun setCategories(categories: List<Category>) {
        val oldSize = this.categories.size
        if (oldSize > 0) {
            this.categories = emptyList()
            notifyItemRangeRemoved(0, oldSize)
        }
        this.categories = categories
        if (categories.isNotEmpty()) {
            notifyItemRangeInserted(0, categories.size)
        }
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        bindItem(holder, position)
    }

    // Remembers the focused view; returns false if that view was already focused.
    private fun updateFocusedView(view: View): Boolean {
        if (focusedView != null && focusedView === view) {
            return false
        }
        this.focusedView = view
        return true
    }

    inner class CategoryViewHolder(itemView: View) : ChannelViewHolderBase(itemView) {

        val titleView: TextView
        val iconView: ImageView

        init {
            titleView = itemView.findViewById(R.id.textView)
            iconView = itemView.findViewById(R.id.iconView)
        }
    }

    private fun loadIcon(itemViewHolder: CategoryViewHolder, position: Int) {
        // The stub drawable shows while the icon loads and when loading fails.
        Glide.with(itemViewHolder.itemView.context).load(categories[position].categoryIcon)
                .placeholder(R.drawable.ic_i_category_stub).error(R.drawable.ic_i_category_stub).into(itemViewHolder.iconView)
    }

    private fun bindName(itemViewHolder: CategoryViewHolder, position: Int) {
        itemViewHolder.titleView.text = categories[position].name
    }

    companion object {

        private val TAG = CategoryAdapter::class.java.simpleName

        private fun onItemFocusChanged(itemViewHolder: CategoryViewHolder, categoryAdapter: CategoryAdapter, view: View, hasFocus: Boolean) {
            if (!hasFocus) {
                return
            }
            // A holder not bound to a position reports NO_POSITION; focus is then still reported,
            // with a null id.
            val absoluteAdapterPosition = itemViewHolder.absoluteAdapterPosition
            val categoryId = if (absoluteAdapterPosition != RecyclerView.NO_POSITION)
                categoryAdapter.categories[absoluteAdapterPosition].id
            else null

            // false when the same view regains focus, so the listener sees whether focus moved to
            // another row or stayed.
            val isFocused = categoryAdapter.updateFocusedView(view)
            categoryAdapter.onTvGridFocusChangeListener.showSection(TvGridSection.CATEGORY, categoryId, isFocused)
        }
    }
}
