package com.zenrorio.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Finds the adapter positions of a RecyclerView's first and last visible children, whatever its
 * layout manager (leanback's grids included): a child counts as visible when it meets the list's
 * bounds, and as completely visible when it lies wholly inside them. -1 when none is.
 */
class RecyclerViewPositionHelper private constructor(private val recyclerView: RecyclerView) {

    val itemCount: Int
        get() = recyclerView.layoutManager?.itemCount ?: 0

    fun findFirstVisibleItemPosition(): Int = findPosition(firstToLast = true, completely = false)

    fun findFirstCompletelyVisibleItemPosition(): Int = findPosition(firstToLast = true, completely = true)

    fun findLastVisibleItemPosition(): Int = findPosition(firstToLast = false, completely = false)

    fun findLastCompletelyVisibleItemPosition(): Int = findPosition(firstToLast = false, completely = true)

    private fun findPosition(firstToLast: Boolean, completely: Boolean): Int {
        val layoutManager = recyclerView.layoutManager ?: return RecyclerView.NO_POSITION
        val bounds = Rect(
            recyclerView.paddingLeft,
            recyclerView.paddingTop,
            recyclerView.width - recyclerView.paddingRight,
            recyclerView.height - recyclerView.paddingBottom
        )
        val indices = if (firstToLast) 0 until layoutManager.childCount else (layoutManager.childCount - 1 downTo 0)
        for (index in indices) {
            val child: View = layoutManager.getChildAt(index) ?: continue
            val rect = Rect(child.left, child.top, child.right, child.bottom)
            val visible = if (completely) bounds.contains(rect) else Rect.intersects(bounds, rect)
            if (visible) return recyclerView.getChildAdapterPosition(child)
        }
        return RecyclerView.NO_POSITION
    }

    companion object {
        fun createHelper(recyclerView: RecyclerView): RecyclerViewPositionHelper =
            RecyclerViewPositionHelper(recyclerView)
    }
}
