/*
 * Presents a paginated row of program search results shown in a grid. Creating a holder builds the
 * row view and attaches the base class's paging scroll callback to its grid. loadNextPage takes
 * the holder's cursor, runs a URL search on the IO dispatcher within the lifecycle owner's scope,
 * and appends any content results to the holder. Left and right key presses are consumed by the
 * row.
 */
package presenter

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.RowPresenter
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.tv.presenter2.PaginatedRowPresenter
import app.programs.ui.ProgramRowView
import app.result.getOrNull
import app.search3.SearchResult
import search.SearchUseCase

class ProgramRowPresenter constructor(
    loadPolicy: Int,
    private val searchUseCase: SearchUseCase,
    private val lifecycleOwner: LifecycleOwner
) : PaginatedRowPresenter(loadPolicy) {

    /**
     * Reassigned for each new view holder, so it refers only to the most recently created row
     * view.
     */
    lateinit var rowView: ProgramRowView

    override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder {
        setRowHeight(0)
        rowView = ProgramRowView(parent.context)
        val holder = PaginatedRowPresenter.PaginatedViewHolder(rowView, rowView.gridView, this)
        // Paging is wired only when the row view exposes a grid; otherwise no scroll callback is
        // added.
        rowView.gridView?.let { it.addOnScrollListener(createPagingCallback(holder, it)) }
        holder.setOnKeyListener(this::onRowKey)
        return holder
    }

    /**
     * A null key event is never consumed.
     */
    private fun onRowKey(view: View, keyCode: Int, event: KeyEvent?): Boolean =
        if (event != null) handleKeyEvent(event) else false

    /**
     * Gets the keys that the row's grid left unhandled: a left or right move past an end of the row
     * (a held key doesn't wrap around) stays in the row.
     */
    private fun handleKeyEvent(event: KeyEvent): Boolean =
        event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT || event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT

    override fun loadNextPage(viewHolder: PaginatedRowPresenter.PaginatedViewHolder) {
        // Without a cursor, nothing is requested.
        viewHolder.cursor?.let { nextStep ->
            lifecycleOwner.lifecycleScope.launch {
                // The search runs on the IO dispatcher, and its result is applied back on the
                // scope's main dispatcher.
                withContext(Dispatchers.IO) {
                    searchUseCase
                        .execute(SearchUseCase.SearchRequest.Url(nextStep, viewHolder.loadPolicy, viewHolder.paginationInfo))
                }
                    .getOrNull()
                    ?.let {
                        // A failed request, where getOrNull gives null, or a result other than a
                        // content search result changes nothing.
                        when (it) {
                            is SearchResult.ContentSearchResult -> applyPagedItems(
                                viewHolder,
                                it.eventsWithPagination
                            )
                            else -> Unit
                        }
                    }
            }
        }
    }
}
