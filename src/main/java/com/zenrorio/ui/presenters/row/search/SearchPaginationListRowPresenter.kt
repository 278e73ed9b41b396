/*
 * Presents a paginated row of search results that fetches further pages as the user scrolls.
 * createRowViewHolder builds a horizontal-cards row, adds the base class's pagination scroll
 * listener and routes key events through isEventHandled. loadMore searches the holder's pagination
 * URL on the IO dispatcher and hands content results to updateItems.
 */
package com.zenrorio.ui.presenters.row.search

import android.view.ViewGroup
import androidx.leanback.widget.HorizontalGridView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zenrorio.feature.home.row.ProgramListRowViewHorizontalCards
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.search.SearchUseCase
import com.zenrorio.search.model.SearchResult
import com.zenrorio.ui.custom.ProgramListRowView
import com.zenrorio.ui.presenters.row.PaginationListRowPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchPaginationListRowPresenter<T>(
    zoomFactor: Int,
    private val searchUseCase: SearchUseCase,
    private val lifecycleOwner: LifecycleOwner
) : PaginationListRowPresenter<T>(zoomFactor) {

    /**
     * Reassigned by every createRowViewHolder call, and reading it before the first call throws.
     */
    lateinit var rowView: ProgramListRowView

    override fun createRowViewHolder(parent: ViewGroup): ViewHolder {
        setExpandedRowHeight(0)
        rowView = ProgramListRowViewHorizontalCards(parent.context, true)
        val holder = ViewHolder(rowView, rowView.gridView as HorizontalGridView, this)
        rowView.gridView?.let { gridView ->
            gridView.addOnScrollListener(getPaginationsOnScrollListener(holder, gridView))
        }

        // Every key goes through isEventHandled, not only left and right, and a null event counts
        // as unhandled.
        holder.setOnKeyListener { _, _, keyEvent ->
            keyEvent?.let { isEventHandled(it) } ?: false
        }
        return holder
    }

    override fun loadMore(viewHolder: ViewHolder) {
        // Without a pagination URL nothing is fetched.
        viewHolder.paginationUrl?.let {
            // The coroutine is tied to lifecycleOwner, so the request is cancelled when that
            // lifecycle is destroyed.
            lifecycleOwner.lifecycleScope.launch {
                val result =
                    withContext(Dispatchers.IO) {
                        val searchParam = SearchUseCase.Param.Url(
                            it,
                            viewHolder.pagination,
                            viewHolder.paginationType
                        )
                        searchUseCase(searchParam)
                    }.getOrNull()

                // A null result, or any other kind of search result, is dropped without changing
                // the row.
                if (result is SearchResult.ContentSearchResult) {
                    updateItems(viewHolder, result.eventsWithPagination)
                }
            }
        }
    }
}
