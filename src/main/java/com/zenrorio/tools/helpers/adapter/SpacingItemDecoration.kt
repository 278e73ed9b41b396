/*
 * An item decoration that puts verticalPx and horizontalPx gaps between RecyclerView items, never
 * before the first row or column. It picks the layout by manager type and orientation.
 * GridLayoutManager is tested before LinearLayoutManager because it is a subclass. In grids, the
 * gap across the span axis is split between neighbouring cells so that each cell gives up about
 * the same total size.
 */
package com.zenrorio.tools.helpers.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(
    private val verticalPx: Int = 0,
    private val horizontalPx: Int = 0
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // With no adapter, or a view without an adapter position such as one being removed,
        // outRect is left unchanged.
        parent.adapter ?: return
        val itemPosition = parent.getChildAdapterPosition(view).takeIf { it >= 0 } ?: return

        val lm = parent.layoutManager
        when {
            lm is GridLayoutManager && lm.orientation == GridLayoutManager.VERTICAL -> {
                // Assumes each item takes one span; e.g. position 7 with 3 spans is row 2, column
                // 1.
                val row = itemPosition / lm.spanCount
                val col = itemPosition % lm.spanCount
                outRect.apply {
                    top = if (row > 0) verticalPx else 0
                    bottom = 0
                    left = calcGridCellStartSpacing(horizontalPx,col, lm.spanCount)
                    right = calcGridCellEndSpacing(horizontalPx,col, lm.spanCount)
                }
            }
            lm is GridLayoutManager && lm.orientation == GridLayoutManager.HORIZONTAL -> {
                // Horizontal grids fill spans down each column, so position modulo span count
                // gives the row.
                val row = itemPosition % lm.spanCount
                val col = itemPosition / lm.spanCount
                outRect.apply {
                    top = calcGridCellStartSpacing(verticalPx,row, lm.spanCount)
                    bottom = calcGridCellEndSpacing(verticalPx,row, lm.spanCount)
                    left = if (col > 0) horizontalPx else 0
                    right = 0
                }
            }
            lm is LinearLayoutManager && lm.orientation == LinearLayoutManager.VERTICAL -> {
                  outRect.apply {
                       top = if (itemPosition > 0) verticalPx else 0
                       bottom = 0
                      left = 0
                      right = 0
                   }
            }
            lm is LinearLayoutManager && lm.orientation == LinearLayoutManager.HORIZONTAL -> {
                outRect.apply {
                    top = 0
                    bottom = 0
                    left = if (itemPosition > 0) horizontalPx else 0
                    right = 0
                }
            }
            else -> {
                outRect.apply {
                    top = if (itemPosition > 0) verticalPx else 0
                    bottom = 0
                    left = if (itemPosition > 0) horizontalPx else 0
                    right = 0
                }
            }
        }
    }

    /**
     * With 30px and 3 spans, columns get start/end offsets of 0/20, 10/10 and 20/0, so each gap
     * between neighbours is 30px; integer division can shift this by a pixel.
     */
    private fun calcGridCellStartSpacing(microOffset: Int, col: Int, spanCount: Int) = (microOffset * col) / spanCount
    private fun calcGridCellEndSpacing(microOffset: Int, col: Int, spanCount: Int) = microOffset - (microOffset * (col + 1)) / spanCount
}
