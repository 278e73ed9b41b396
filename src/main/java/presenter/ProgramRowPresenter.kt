package presenter

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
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
     * Reassigned on every holder creation, so it refers to the most recently created row view.
     */
    lateinit var rowView: ProgramRowView

    override fun k(parent: ViewGroup): b_2 {
        c0(0)
        rowView = ProgramRowView(parent.context)
        val holder = PaginatedRowPresenter.PaginatedViewHolder(rowView, rowView.gridView, this)
        rowView.gridView?.let { it.w(createPagingCallback(holder, it)) }
        holder.o(this::onRowKey)
        return holder
    }

    /**
     * A null event is reported as not consumed.
     */
    private fun onRowKey(view: View, keyCode: Int, event: KeyEvent?): Boolean =
        if (event != null) handleKeyEvent(event) else false

    /**
     * Nothing loads while the holder has no cursor.
     */
    override fun loadNextPage(viewHolder: PaginatedRowPresenter.PaginatedViewHolder) {
        viewHolder.cursor?.let { nextStep ->
            lifecycleOwner.lifecycleScope.launch {
                // The search runs on IO, and the items are applied back on the launching
                // dispatcher.
                withContext(Dispatchers.IO) {
                    searchUseCase
                        .execute(SearchUseCase.SearchRequest.UrlRequest(nextStep, loadPolicy, viewHolder.paginationInfo))
                }
                    .getOrNull()
                    ?.let {
                        // Failed requests and non-content results are dropped, leaving the row
                        // unchanged.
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
