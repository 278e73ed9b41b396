/*
 * Keeps an adapter's list private and changes it only through methods that send the matching
 * RecyclerView notifications, so item counts and notifications stay in step.
 */
package com.zenrorio.feature.tvguide.ui.adapters

import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerViewAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    private val mutableItems: MutableList<T> = ArrayList()

    /**
     * A read-only view of the live list, not a copy, so it shows later changes.
     */
    val items: List<T>
        get() = mutableItems

    fun addItems(index: Int, newItems: List<T>) {
        if (index < 0) {
            throw IndexOutOfBoundsException("index must be >= 0!")
        }
        if (newItems.isNotEmpty()) {
            // An index past the end is clamped: with 3 items, addItems(10, listOf(a, b)) inserts
            // at 3 and notifies range (3, 2).
            val minIndex = mutableItems.size.coerceAtMost(index)
            mutableItems.addAll(minIndex, newItems)
            notifyItemRangeInserted(minIndex, newItems.size)
        }
    }

    fun addItems(newItems: List<T>) {
        addItems(mutableItems.size, newItems)
    }

    open fun clear() {
        val itemCount = mutableItems.size
        mutableItems.clear()
        notifyItemRangeRemoved(0, itemCount)
    }

    override fun getItemCount(): Int {
        return mutableItems.size
    }

    fun removeItem(item: T) {
        if (mutableItems.contains(item)) {
            // Only the first equal element is removed, at the index notified.
            val index = mutableItems.indexOf(item)
            mutableItems.remove(item)
            notifyItemRemoved(index)
        }
    }

    /**
     * Reported as one full removal then one full insertion, not as per-item changes.
     */
    open fun setItems(newItems: List<T>) {
        val currentItemCount = mutableItems.size
        if (currentItemCount > 0) {
            mutableItems.clear()
            notifyItemRangeRemoved(0, currentItemCount)
        }
        mutableItems.addAll(newItems)
        if (newItems.isNotEmpty()) {
            notifyItemRangeInserted(0, newItems.size)
        }
    }
}
