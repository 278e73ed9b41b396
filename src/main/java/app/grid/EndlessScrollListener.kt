package app.grid

import androidx.recyclerview.widget.RecyclerView
import app.ui.widgets.VisibleItemFinder

/**
 * A scroll listener for RecyllerView to make it endless.
 *
 *New items won't be requested if there are any loading or there are no more items.[isLoading] and [isLastPage] should be implemented.
 * The [onLoadMore] method would be called if the threshold of items are shown.
 * The [threshold] can be adjusted based on the requirements.
 */
abstract class EndlessScrollListener(
    recyclerView: RecyclerView,
    private val offset: Int = 0,
    private val reverseLayout: Boolean = true
) : RecyclerView.OnScrollListener() {
    abstract val isLoading: Boolean
    abstract val isLastPage: Boolean

    private val layoutInfo = VisibleItemFinder.create(recyclerView)

    /**
     * Default value is five
     */
    open var threshold: Int = 5

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // With reverseLayout only a fully visible last item counts; otherwise a partly visible one
        // does.
        val visibleItemCount = if (reverseLayout) {
            layoutInfo.findLastCompletelyVisibleItemPosition() - offset
        } else {
            layoutInfo.findLastVisibleItemPosition() - offset
        }

        @Suppress("UNUSED_VARIABLE")
            val firstVisibleItem = (
            if (reverseLayout) {
                layoutInfo.findFirstCompletelyVisibleItemPosition() - offset
            } else {
                layoutInfo.findFirstVisibleItemPosition() - offset
            }
        ).coerceAtLeast(0)

        // threshold must be non-zero. Example with offset 0, threshold 5, 20 items, last visible
        // 19: 19/5+1 = 4, total 20/5 = 4, last item true, so it loads.
        val visiblePageCount = visibleItemCount / threshold + 1
        val isLastItem =  visibleItemCount == layoutInfo.getItemCount() - offset - 1

            val totalItemCount = (layoutInfo.getItemCount() - offset) / threshold

        "onScrolled isLastPage: $isLastPage  isLoading: $isLoading visibleItemCount: $visiblePageCount totalItemCount: $totalItemCount"

        if (!isLastPage && !isLoading && visiblePageCount >= totalItemCount &&
            isLastItem
        ) {
            onLoadMore()
        }
    }

    /**
     * Skips every check, including isLoading and isLastPage.
     */
    fun requestLoadMore() {
        onLoadMore()
    }


    /**
     * Load more the items.
     */
    protected abstract fun onLoadMore()

    companion object {
    }
}
