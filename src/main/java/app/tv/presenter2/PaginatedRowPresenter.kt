/*
 * Base for leanback rows that fetch more items as the user scrolls toward the end.
 * onBindRowViewHolder copies the row item's pagination, cursor and type onto a
 * PaginatedViewHolder. Subclasses attach a PagingCallback from createPagingCallback; when it
 * fires, it marks the holder as loading and calls loadNextPage. Results are handed back through
 * applyPagedItems, which clears the flag, stores the new pagination and appends the items. The
 * presenter-level loadPolicy is shared by every row this presenter binds, while the holder-level
 * one belongs to a single row.
 */
package app.tv.presenter2

import com.zenrorio.vod.model.Pagination as Pagination2
import app.paging.Paginated
import com.zenrorio.common.pagination.PaginationType
import app.grid.EndlessScrollListener
import app.programs.ui.ProgramRowView
import app.search3.EventsWithPagination
import android.os.Parcelable
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.RowPresenter
import androidx.recyclerview.widget.RecyclerView

/**
 * Base presenter for the rows that support pagination
 */
abstract class PaginatedRowPresenter(layoutResourceId: Int) : ListRowPresenter(layoutResourceId) {

    var savedState: Parcelable? = null
    /**
     * Taken only from the first Paginated item bound while it is still null; each applyPagedItems
     * call overwrites it.
     */
    var loadPolicy: Pagination2? = null

    /**
     * Listener for end of the list
     */
    protected fun createPagingCallback(
        viewHolder: PaginatedViewHolder, recyclerView: RecyclerView
    ): EndlessScrollListener {
        return PagingCallback(recyclerView, viewHolder, this)
    }

    abstract fun loadNextPage(viewHolder: PaginatedViewHolder)

    /**
     * Appends the items of [eventsWithPagination] to the row of [viewHolder] and keeps its pagination
     */
    fun applyPagedItems(viewHolder: PaginatedViewHolder, eventsWithPagination: EventsWithPagination) {
        // Clearing the flag lets PagingCallback start another load once isLastPage is false.
        viewHolder.loading = false
        this.loadPolicy = eventsWithPagination.pagination
        viewHolder.loadPolicy = eventsWithPagination.pagination
        // The layout manager state is saved before the append and restored after it, so adding
        // items keeps the row at the scroll position the user had.
        val layoutManager = viewHolder.gridView.layoutManager
        val managerState = layoutManager?.onSaveInstanceState()
        // Appends at the end; if the row has no ArrayObjectAdapter, nothing is added, but
        // pagination is still updated.
        viewHolder.rowAdapter?.let { it.addAll(it.size(), eventsWithPagination.list) }
        viewHolder.gridView.layoutManager?.onRestoreInstanceState(managerState)

    }

    class PaginatedViewHolder(
        private val cardView: ProgramRowView,
        gridView: HorizontalGridView?,
        listRowPresenter: ListRowPresenter
    ) : ListRowPresenter.ViewHolder(cardView, gridView, listRowPresenter) {

        /**
         * Filled in onBindRowViewHolder; null when the bound item is not a ListRow backed by an
         * ArrayObjectAdapter.
         */
        var rowAdapter: ArrayObjectAdapter? = null
        /** Proper pagination strategy */
        var paginationInfo: PaginationType? = null
        /** Cursor to load the next batch */
        var cursor: String? = null
        /**
         * Flag to indicate that new events are loading for this row
         */
        var loading: Boolean = false
        /**
         * Per-row pagination that PagingCallback.isLastPage reads.
         */
        var loadPolicy: Pagination2? = null
    }

    class PagingCallback(
        view: RecyclerView, private val viewHolder: PaginatedViewHolder,
        private val presenter: PaginatedRowPresenter
    ) : EndlessScrollListener(view) {
        override var threshold = 1
        override val isLoading: Boolean get() = viewHolder.loading
        /**
         * With no pagination known yet this counts as the last page, so no load starts until onBindRowViewHolder or
         * applyPagedItems sets loadPolicy.
         */
        override val isLastPage: Boolean get() = viewHolder.loadPolicy?.isLastPage ?: true
        /**
         * isLoading reports true from here until applyPagedItems clears the flag.
         */
        override fun onLoadMore() {
            viewHolder.loading = true
            presenter.loadNextPage(viewHolder)
        }
    }

    /**
     * Items that are not Paginated leave the holder's fields as a previous bind set them; super
     * runs last, after the pagination fields are in place.
     */
    override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder?, item: Any?) {
        if (item is Paginated) {
            if (holder is PaginatedViewHolder) {
                holder.rowAdapter = (item as? ListRow)?.adapter as? ArrayObjectAdapter
            }

            if (loadPolicy == null) {
                loadPolicy = item.pagination
            }
            if (holder is PaginatedViewHolder) {
                holder.loadPolicy = item.pagination
                holder.cursor = item.paginationUrl
                holder.paginationInfo = item.paginationType
            }
        }
        super.onBindRowViewHolder(holder, item)
    }

    companion object
}
