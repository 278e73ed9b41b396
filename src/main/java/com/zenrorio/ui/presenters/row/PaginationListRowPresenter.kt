/*
 * Base presenter for rows that load more items as the user scrolls. Binding a PaginationItem
 * copies its adapter, pagination, URL and type into the row's ViewHolder. Subclasses attach the
 * listener from getPaginationsOnScrollListener, and its loadMoreItems marks the row as loading and
 * calls loadMore. The subclass then passes the result to updateItems, which clears the loading
 * flag, records the new pagination and appends the items while keeping the grid's layout state.
 */
package com.zenrorio.ui.presenters.row

import android.view.KeyEvent
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.RowPresenter
import androidx.recyclerview.widget.RecyclerView
import com.zenrorio.common.pagination.PaginationItem
import com.zenrorio.common.pagination.PaginationType
import com.zenrorio.feature.grid.PaginationScrollListener
import com.zenrorio.search.model.EventsWithPagination
import com.zenrorio.ui.custom.LowSpeedScrollConsumer
import com.zenrorio.ui.custom.ProgramListRowView
import com.zenrorio.vod.model.Pagination

abstract class PaginationListRowPresenter<T>(
    zoomFactor: Int
) : ListRowPresenter(zoomFactor), LowSpeedScrollConsumer {

    override var lastEventWithTime: Pair<KeyEvent, Long>? = null

    /**
     * Paging state for one row. isLoading stays true from loadMoreItems until updateItems runs, so
     * the listener reports loading for that whole time.
     */
    class ViewHolder(val view: ProgramListRowView, gridView: HorizontalGridView?, listRowPresenter: ListRowPresenter) :
        ListRowPresenter.ViewHolder(view, gridView, listRowPresenter) {
        var isLoading = false
        var paginationUrl: String? = null
        var paginationType: PaginationType? = null
        var adapter: ArrayObjectAdapter? = null
        var pagination: Pagination? = null
    }

    abstract fun loadMore(viewHolder: ViewHolder)

    /**
     * Shared by all rows of this presenter. It is set from the first bound item only and then
     * replaced on every updateItems, unlike the per-row copy in ViewHolder.
     */
    var pagination: Pagination? = null

    override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder?, item: Any?) {
        (item as? PaginationItem)?.let {
            (holder as? ViewHolder)?.adapter = (item as? ListRow)?.adapter as? ArrayObjectAdapter
            if (pagination == null) pagination = it.pagination
            (holder as? ViewHolder)?.pagination = it.pagination
            (holder as? ViewHolder)?.paginationUrl = it.paginationUrl
            (holder as? ViewHolder)?.paginationType = it.paginationType
        }
        // The holder's fields are filled before the base bind runs.
        super.onBindRowViewHolder(holder, item)
    }

    protected fun getPaginationsOnScrollListener(
        viewHolder: ViewHolder,
        recyclerView: RecyclerView
    ): PaginationScrollListener {
        return object : PaginationScrollListener(recyclerView) {
            override var maxItemsInRow: Int = 1

            override fun isLoading(): Boolean {
                return viewHolder.isLoading
            }

            override fun loadMoreItems() {
                // Set before loadMore so that the listener, which checks isLoading, does not start
                // a second request for the same page.
                viewHolder.isLoading = true
                loadMore(viewHolder)
            }

            override fun isLastPage(): Boolean {
                // A row without pagination counts as the last page, so no load is started.
                return viewHolder.pagination?.isLastPage ?: true
            }
        }
    }

    fun updateItems(
        viewHolder: ViewHolder,
        eventsWithPagination: EventsWithPagination
    ) {
        viewHolder.isLoading = false
        pagination = eventsWithPagination.pagination
        viewHolder.pagination = eventsWithPagination.pagination

        // The layout manager's state is saved before the insert and restored after it, so the grid
        // keeps its scroll position instead of letting the append move it.
        val state =
            viewHolder.gridView.layoutManager?.onSaveInstanceState()

        viewHolder.adapter?.apply {
            // Appends at the end. For example, with 20 items present, 10 new ones take positions
            // 20 to 29.
            addAll(size(), eventsWithPagination.list)
        }

        viewHolder.gridView.layoutManager?.onRestoreInstanceState(
            state
        )
    }

    companion object {
        private const val TAG = "PaginationListRowPresenter"
    }
}
