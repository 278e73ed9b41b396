/*
 * Starts page loads from scrolling a RecyclerView grid. On each scroll it converts the last
 * visible position, minus headers, into a row count and compares it with the number of full rows.
 * When they meet and the subclass reports neither last page nor loading, it calls loadMoreItems.
 * isHardLogic counts only completely visible items.
 */
package com.zenrorio.feature.grid

import androidx.recyclerview.widget.RecyclerView

import com.zenrorio.tools.extensions.logd
import com.zenrorio.ui.RecyclerViewPositionHelper

abstract class PaginationScrollListener(
    recyclerView: RecyclerView,
    private val headerItemsCount: Int = 0,
    private val isHardLogic: Boolean = true
) : RecyclerView.OnScrollListener() {

    private val helper = RecyclerViewPositionHelper.createHelper(recyclerView)

    /**
     * Skips the isLastPage and isLoading checks that onScrolled applies.
     */
    fun forceLoadNextPage() {
        loadMoreItems()
    }

    open var maxItemsInRow: Int =
        MAX_ITEMS_IN_ROW

    abstract fun isLastPage(): Boolean
    abstract fun isLoading(): Boolean
    protected abstract fun loadMoreItems()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)


        // Example: one header, five per row, 21 items and last visible position 16 give (16-1)/5+1
        // = 4 against (21-1)/5 = 4, so a load starts. maxItemsInRow must not be zero.
        val visibleItemCount = ((if (isHardLogic)
            helper.findLastCompletelyVisibleItemPosition()
        else helper.findLastVisibleItemPosition()) - headerItemsCount) / maxItemsInRow + 1
        val firstVisibleItemPosition = ((if (isHardLogic)
            helper.findFirstCompletelyVisibleItemPosition()
        else helper.findFirstVisibleItemPosition()) - headerItemsCount).coerceAtLeast(0)
        val totalItemCount = (helper.itemCount - headerItemsCount) / maxItemsInRow

        logd(
            "onScrolled isLastPage: ${isLastPage()}  isLoading: ${isLoading()}" +
                    " visibleItemCount: $visibleItemCount totalItemCount: $totalItemCount", TAG
        )

        if (!isLastPage() && !isLoading()) {
            if (visibleItemCount >= totalItemCount) {
                loadMoreItems()
            }
        }
    }

    companion object {

        private const val TAG = "PaginationScroll"
        private const val MAX_ITEMS_IN_ROW = 5
    }
}
