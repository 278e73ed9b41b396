/*
 * Runs a text search for a TV search screen and turns its result into Leanback rows that are
 * published through LiveData. search() drops repeated or empty patterns, cancels any running job
 * and starts searchAction on the IO dispatcher, which calls SearchUseCase and sends success to
 * onSearchSucceeded and failure to the empty-row signal. Each result row that has items is mapped
 * by the type of its first card to a SearchRow with its own adapter, then set on the main thread
 * one row at a time. Catchup and EPG adapters go to ExpiredItemsRemoveTimer, and a row whose
 * adapter empties is emitted on removeRow. The fragment must forward pause and resume so the timer
 * follows the screen.
 */
package com.zenrorio.feature.search

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ObjectAdapter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zenrorio.feature.search.expired.ExpiredItemsRemoveTimer
import com.zenrorio.feature.statistic.core.RawStatisticEvent
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.search.StatisticGroupSearch.SearchEvents.SearchEmptyResultShown
import com.zenrorio.feature.statistic.pages.search.StatisticGroupSearch.SearchEvents.SearchQuerySend
import com.zenrorio.feature.statistic.pages.search.StatisticGroupSearch.SearchEvents.SearchResultShown
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.search.SearchUseCase
import com.zenrorio.search.model.SearchCardObject
import com.zenrorio.search.model.SearchResult
import com.zenrorio.showcase.model.PositionRow
import com.zenrorio.ui.CustomClassPresenterSelector
import com.zenrorio.ui.presenters.card.horizontal.ChannelCardPresenter
import com.zenrorio.ui.presenters.card.horizontal.ProgramCardPresenterImpl
import com.zenrorio.ui.presenters.card.horizontal.SearchProgramGroupCardPresenter
import com.zenrorio.ui.presenters.card.person.PersonCardPresenter
import com.zenrorio.ui.presenters.card.vertical.VodFilmCardPresenter
import com.zenrorio.util.Logger

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchFragmentViewModel(private val channelsProvider: ChannelsProvider,
                              private val statisticSender: StatisticSender,
                              private val searchUseCase: SearchUseCase,
                              private val logger: Logger,
                              private val expiredItemsRemoveTimer: ExpiredItemsRemoveTimer) :
        ViewModel() {

    companion object {
        val TAG: String = SearchFragmentViewModel::class.java.simpleName
    }

    /**
     * The latest launched search, kept so the next differing pattern can cancel it. searchQuery is
     * the last accepted non-empty pattern and is reset to null by empty input, so the same text
     * typed again after clearing is searched again.
     */
    private var searchJob: Job? = null
    private var searchQuery: String? = null

    private val _progressBarVisibility = MutableLiveData<Boolean>()
    /**
     * true means the search failed and false means it returned no results.
     */
    private val _emptyRow = MutableLiveData<Boolean>()
    /**
     * Carries Unit as a bare signal, posted at the start of every search.
     */
    private val _updateVodAdapter = MutableLiveData<Any>()
    /**
     * Written with setValue on the main thread for each row, so an active observer receives every
     * row and not only the last one, as could happen with coalescing postValue calls.
     */
    private val _rows = MutableLiveData<PositionRow>()
    private val _removeRow = MutableLiveData<PositionRow>()

    val progressBarVisibility: LiveData<Boolean> = _progressBarVisibility
    val emptyRow: LiveData<Boolean> = _emptyRow
    val updateVodAdapter: LiveData<Any> = _updateVodAdapter
    val rows: LiveData<PositionRow> = _rows
    val removeRow: LiveData<PositionRow> = _removeRow

    /**
     * Shared by all VOD rows and knows only SearchVod cards. The horizontal selector is instead
     * rebuilt for each row.
     */
    private val verticalClassPresenterSelector = CustomClassPresenterSelector().addClassPresenter(
        SearchCardObject.SearchVod::class, VodFilmCardPresenter())

    /**
     * Shared by all person rows and knows only SearchPerson cards.
     */
    private val squareClassPresenterSelector = CustomClassPresenterSelector()
        .addClassPresenter(SearchCardObject.SearchPerson::class, PersonCardPresenter())

    private fun addEmptyRow(isError: Boolean) {
        _emptyRow.postValue(isError)
    }

    /**
     * Mapping happens on the caller's IO context and only the LiveData write switches to Main, so
     * rows appear in result order. The adapters collected here are the only ones the expiry timer
     * is given.
     */
    private suspend fun addNotEmptyRows(searchResult: SearchResult.RowsSearchResult) {
        val rowsScheduledToDelete = mutableListOf<ArrayObjectAdapter>()
        // Rows whose item list is empty map to null and are dropped, so they never reach the
        // screen.
        val mappedRows = searchResult.rows.mapNotNull { toPositionRow(it) }
        mappedRows.forEach { row ->
            withContext(Dispatchers.Main) {
                _rows.value = row
            }
            val adapter = row.adapter
            // Only catchup and EPG rows hold items that can expire. Program-group rows also land
            // here because toPositionRow builds them as SearchEpgRow.
            if (adapter is ArrayObjectAdapter && (row is SearchRow.SearchCatchupRow || row is SearchRow.SearchEpgRow)) {
                rowsScheduledToDelete.add(adapter)
                // Drop the row once all of its items have been removed
                row.adapter.registerObserver(object : ObjectAdapter.DataObserver() {
                    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                        super.onItemRangeRemoved(positionStart, itemCount)
                        // The observer unregisters itself before posting, so a later removal on
                        // the same adapter cannot emit the row a second time. The launch keeps the
                        // setValue on the main thread whatever thread did the removal.
                        if (row.adapter.size() <= 0) {
                            row.adapter.unregisterObserver(this)
                            viewModelScope.launch(Dispatchers.Main) { _removeRow.value = row }
                        }
                    }
                })
            }
        }
        // The previous search already called stopAndReset, so the timer starts only when this
        // result has something that can expire.
        if (rowsScheduledToDelete.isNotEmpty()) {
            expiredItemsRemoveTimer.start(rowsScheduledToDelete)
        }
    }


    /**
     * All five create functions share one shape: a header from the row name, a fresh adapter
     * filled with every item at index 0, and the position, pagination and link copied over. Only
     * the SearchRow subtype and the presenter selector differ.
     */
    private fun createCatchupRow(rowSearchResult: SearchResult.RowSearchResult):SearchRow{
        val header = HeaderItem(rowSearchResult.name)
        val adapter = ArrayObjectAdapter(getHorizontalClassPresenterSelector())
        val list = rowSearchResult.contentSearchResult.eventsWithPagination.list
        adapter.addAll(0, list)
        return SearchRow.SearchCatchupRow(header,
                adapter,
                rowSearchResult.position,
                rowSearchResult.pagination,
                rowSearchResult.contentSearchResult.link)
    }

    private fun createChannelRow(rowSearchResult: SearchResult.RowSearchResult):SearchRow{
        val header = HeaderItem(rowSearchResult.name)
        val adapter = ArrayObjectAdapter(getHorizontalClassPresenterSelector())
        val list = rowSearchResult.contentSearchResult.eventsWithPagination.list
        adapter.addAll(0, list)
        return SearchRow.SearchChannelRow(header,
                adapter,
                rowSearchResult.position,
                rowSearchResult.pagination,
                rowSearchResult.contentSearchResult.link)
    }

    private fun createEpgRow(rowSearchResult: SearchResult.RowSearchResult):SearchRow{
        val header = HeaderItem(rowSearchResult.name)
        val adapter = ArrayObjectAdapter(getHorizontalClassPresenterSelector())
        val list = rowSearchResult.contentSearchResult.eventsWithPagination.list
        adapter.addAll(0, list)
        return SearchRow.SearchEpgRow(header,
                adapter,
                rowSearchResult.position,
                rowSearchResult.pagination,
                rowSearchResult.contentSearchResult.link)
    }

    private fun createPersonRow(rowSearchResult: SearchResult.RowSearchResult):SearchRow{
        val header = HeaderItem(rowSearchResult.name)
        val adapter = ArrayObjectAdapter(squareClassPresenterSelector)
        val list = rowSearchResult.contentSearchResult.eventsWithPagination.list
        adapter.addAll(0,list)
        return SearchRow.SearchPersonRow(header,
                adapter,
                rowSearchResult.position,
                rowSearchResult.pagination,
                rowSearchResult.contentSearchResult.link)
    }

    private fun createVodRow(rowSearchResult: SearchResult.RowSearchResult):SearchRow{
        val header = HeaderItem(rowSearchResult.name)
        val adapter = ArrayObjectAdapter(verticalClassPresenterSelector)
        val list = rowSearchResult.contentSearchResult.eventsWithPagination.list
        adapter.addAll(0,list)
        return SearchRow.SearchVodRow(header,
                adapter,
                rowSearchResult.position,
                rowSearchResult.pagination,
                rowSearchResult.contentSearchResult.link)
    }

    /**
     * Each call builds new presenter instances, so horizontal rows never share presenters. Catchup
     * and program cards both render with ProgramCardPresenterImpl.
     */
    private fun getHorizontalClassPresenterSelector() =
            CustomClassPresenterSelector().apply {
                addClassPresenter(SearchCardObject.SearchEpg.SearchCatchup::class,
                        ProgramCardPresenterImpl(channelsProvider))
                addClassPresenter(SearchCardObject.SearchEpg.SearchProgram::class,
                        ProgramCardPresenterImpl(channelsProvider))
                addClassPresenter(SearchCardObject.SearchChannel::class,
                        ChannelCardPresenter(channelsProvider))
                addClassPresenter(SearchCardObject.SearchProgramGroup::class,
                        SearchProgramGroupCardPresenter())
            }


    /**
     * Statistics are sent only after the rows or the empty signal have been emitted. Any other
     * SearchResult kind shows nothing and sends no statistic.
     */
    private suspend fun onSearchSucceeded(searchResult: SearchResult, searchPattern: String) {
        when (searchResult) {
            is SearchResult.RowsSearchResult -> {
                addNotEmptyRows(searchResult)
                sendStatistic(SearchResultShown(searchPattern))
            }
            SearchResult.EmptyResult -> {
                addEmptyRow(false)
                sendStatistic(SearchEmptyResultShown(searchPattern))

            }
            else -> Unit
        }
    }

    private fun searchAction(searchPattern: String) {
        searchJob = viewModelScope.launch(Dispatchers.IO) {
            // Posted before the search runs, so observers can reset VOD content before new rows
            // come in.
            _updateVodAdapter.postValue(Unit)
            _progressBarVisibility.postValue(true)
            // Clears the previous result's expiry tracking before new adapters are added.
            expiredItemsRemoveTimer.stopAndReset()
            val result = searchUseCase.invoke(SearchUseCase.Param.Pattern(searchPattern))
            when (result) {
                is CoroutineResult.Failure -> {
                    logger.e(TAG, "searchAction ", result.value)
                    addEmptyRow(true)
                }
                is CoroutineResult.Success -> {
                    // If a newer pattern cancelled this job while the use case was running, this
                    // throws and the stale result is never shown.
                    ensureActive()
                    onSearchSucceeded(result.value, searchPattern)
                }
            }
        }.apply {
            // A cancelled job leaves the progress bar alone: the newer search has already shown
            // it, or the empty-pattern branch of search() has hidden it. Normal completion and
            // other failures hide it.
            invokeOnCompletion { e ->
                if (e !is CancellationException) {
                    _progressBarVisibility.postValue(false)
                }
            }
        }
    }

    /**
     * Only the first item decides the row type. SearchCatchup must be tested before SearchEpg
     * because it is a subtype. For example, a list that starts with SearchProgram becomes a
     * SearchEpgRow, and an empty list yields null.
     */
    private fun toPositionRow(rowSearchResult: SearchResult.RowSearchResult): SearchRow? {
        return when (rowSearchResult.contentSearchResult.eventsWithPagination.list.firstOrNull()) {
            null -> {
                null
            }
            is SearchCardObject.SearchEpg.SearchCatchup -> {
                createCatchupRow(rowSearchResult)
            }
            is SearchCardObject.SearchChannel -> {
                createChannelRow(rowSearchResult)
            }
            is SearchCardObject.SearchEpg,
            is SearchCardObject.SearchProgramGroup -> {
                createEpgRow(rowSearchResult)
            }
            is SearchCardObject.SearchVod -> {
                createVodRow(rowSearchResult)
            }
            is SearchCardObject.SearchPerson -> {
                createPersonRow(rowSearchResult)
            }
        }
    }

    fun onFragmentPause() {
        // Pauses expiry removal while the screen is not visible.
        expiredItemsRemoveTimer.stop()
    }

    fun onFragmentResume() {
        // Restarts the timer without passing adapters again.
        expiredItemsRemoveTimer.start()
    }

    /**
     * A pattern equal to the last one sent is ignored. Any new pattern cancels the running search.
     * An empty pattern starts no search, hides the progress bar, and clears searchQuery.
     */
    fun search(searchPattern: String) {
        // Example: "news" followed by "news" is ignored, but "news", then "", then "news" runs two
        // searches, because the empty input reset searchQuery to null.
        if (searchPattern != searchQuery) {
            searchJob?.cancel()
            if (searchPattern.isNotEmpty()) {
                searchAction(searchPattern)
                // Logs the query as soon as it is accepted, whatever the outcome turns out to be.
                sendStatistic(SearchQuerySend(searchPattern))
                searchQuery = searchPattern
            } else {
                _progressBarVisibility.postValue(false)
                searchQuery = null
            }
        }
    }

    /**
     * Public, and also used inside this class for the query, result and empty-result events.
     */
    fun sendStatistic(action :RawStatisticEvent){
        statisticSender.sendStatistic(action)
    }
}
