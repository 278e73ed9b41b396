/*
 * Keeps an ordered, mutable list of items behind a RecyclerView adapter and pairs each change to
 * the list with the matching notify call, so the list and the shown rows stay in step. Subclasses
 * supply view holders and binding and read the items through getItems.
 */
package tvguide2

import androidx.recyclerview.widget.RecyclerView

/**
 * Basic adapter for any kind of lists.
 *
 * @param <T> базовый тип
 */
abstract class BaseListAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items: MutableList<T> = ArrayList()

    override fun getItemCount(): Int {
        return items.size
    }

    fun getItems(): List<T> {
        return items
    }

    fun addItemsAt(index: Int, newItems: List<T>) {
        if (index < 0) {
            throw IndexOutOfBoundsException("index must be >= 0!")
        }
        if (newItems.isEmpty()) return
        // An index past the end is clamped to the end: with 3 items, index 10 inserts at position
        // 3.
        val positionStart = Math.min(items.size, index)
        items.addAll(positionStart, newItems)
        notifyItemRangeInserted(positionStart, newItems.size)
    }

    fun addItems(newItems: List<T>) {
        addItemsAt(items.size, newItems)
    }

    fun removeItem(item: T) {
        if (!items.contains(item)) return
        val position = items.indexOf(item)
        items.remove(item)
        notifyItemRemoved(position)
    }

    open fun replaceItems(newItems: List<T>) {
        val oldSize = items.size
        if (oldSize > 0) {
            items.clear()
            notifyItemRangeRemoved(0, oldSize)
        }
        items.addAll(newItems)
        if (newItems.isNotEmpty()) {
            notifyItemRangeInserted(0, newItems.size)
        }
    }
}
