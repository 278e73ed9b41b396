package app.search4

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

import app.playback.control2.PlaybackControl
import app.result.Result
import app.search3.SearchItem
import app.search3.SearchResult
import app.ui.cards.CollectionItemAdapter
import app.ui.cards.ContentItemAdapter
import app.ui.cards.ImageCardPresenter
import app.ui.cards.ProgramCardPresenter
import app.ui.delegates.LabelPosterDelegate
import app.ui.widgets.KClassPresenterSelector as PresenterSelector

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ObjectAdapter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import events.SearchEvent

import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import persons.PersonCardPresenter

import search.SearchUseCase

import statistics.AnalyticsEvent
import statistics.StatisticSender

import java.util.concurrent.CancellationException

/**
 * ViewModel of feature:search.
 * */
class SearchViewModel(

    /**
     * Statistic manager for all types of submitting
     * analytics like views.
     * */
    private val statisticSender: StatisticSender,

    /**
     * Use-case for handling search of the
     * patterns for an input query pattern.
     * */
    private val searchUseCase: SearchUseCase,

    /**
     * Timer removing expired items from the
     * catch-up and EPG rows.
     * */
    private val expiredItemsRemoveTimer: PlaybackControl
) : ViewModel() {

    /**
     * Internal pattern for keeping the last
     * searched text for checking filtering
     * process.
     * */
    private var lastSearchPattern: String? = null

    /**
     * Search process task.
     * */
    private var searchJob: Job? = null

    /**
     * Loading state of the process
     * of searching.
     * */
    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean>
        get() = _loading

    /**
     * searching state boolean to show user loading the data
     * */
    private val _searching = MutableLiveData<Boolean>()
    val search: LiveData<Boolean>
        get() = _searching

    private fun setSearching(isSearching: Boolean) {
        _searching.postValue(isSearching)
    }

    /**
     * Signal emitted each time a new search
     * process is started.
     * */
    private val _restartSignal = MutableLiveData<Unit>()
    val restartSignal: LiveData<Unit>
        get() = _restartSignal


    /**
     * Every row mapped from a [SearchResult].
     * */
    private val _pendingRemovals = MutableLiveData<SearchRow>()
    val pendingRemovals: LiveData<SearchRow>
        get() = _pendingRemovals

    /**
     * Rows whose adapters became empty after
     * their items were removed.
     * */
    private val _matchedItems = MutableLiveData<SearchRow>()
    val matchedItems: LiveData<SearchRow>
        get() = _matchedItems

    private val _genericItems = MutableLiveData<SearchItem>()
    val genericItems: LiveData<SearchItem>
        get() = _genericItems

    private val _specialItems = MutableLiveData<SearchItem>()
    val specialItems: LiveData<SearchItem>
        get() = _specialItems

    /**
     * Main search process task for filtering
     * the selected patterns from use-case.
     * */
    private fun launchSearch(searchPattern: String) {
        // Runs on the IO dispatcher, so every LiveData write inside uses postValue or switches to
        // Main. The job is stored before the completion handler is attached so that search() can
        // cancel it.
        searchJob = viewModelScope.launch(Dispatchers.IO) {
            // Emitted before loading starts and before any row of this search is published.
            _restartSignal.postValue(Unit)
            _loading.postValue(true)
            // Called on every search, before the use-case runs and before loadResults hands the
            // new catch-up and EPG adapters to the timer.
            expiredItemsRemoveTimer.release()
            val searchResultOutcome = searchUseCase(request = SearchUseCase.Request.PatternRequest(pattern = searchPattern))
            when(searchResultOutcome) {
                is Result.Failure -> {
                    setSearching(false)
                }
                is Result.Success -> {
                    // A newer pattern may have cancelled this job while the use-case ran; this
                    // stops the stale result from publishing rows.
                    ensureActive()
                    fetchSuggestions(searchResultOutcome.value, searchPattern)
                }
            }
        }
        // A job cancelled by a newer search leaves loading untouched, because the newer search has
        // already posted true. Success, failure and other exceptions all end with loading false.
        searchJob?.invokeOnCompletion {
            // loading is over unless the job was cancelled
            if(it !is CancellationException) {
                _loading.postValue(false)
            }
        }
    }


    /**
     * Publishes the rows of the search result and
     * sends the statistic of its outcome.
     * */
    private suspend fun fetchSuggestions(searchResult: SearchResult, searchPattern: String) {
        when(searchResult) {
            SearchResult.EmptySearchResult -> {
                setSearching(false)
                sendStatistic(SearchEvent.Search.Empty(pattern = searchPattern))
            }
            is SearchResult.RowsSearchResult -> {
                loadResults(rowsSearchResult = searchResult)
                sendStatistic(SearchEvent.Search.Results(pattern = searchPattern))
            }
        }
    }

    /**
     * Posts every mapped row; catch-up and EPG row adapters are
     * handed to the expiry timer and their rows are posted again
     * once the adapter is empty.
     * */
    private suspend fun loadResults(rowsSearchResult: SearchResult.RowsSearchResult) {
        val pendingRemovalsList = mutableListOf<ArrayObjectAdapter>()
        rowsSearchResult.rows.mapNotNull(
            transform = ::mapResult
        ).forEach { row ->
            withContext(Dispatchers.Main) {
                _pendingRemovals.value = row
            }

            val rowAdapter = row.rowAdapter
            when(rowAdapter) {
                is ArrayObjectAdapter ->{
                    // Only catch-up and EPG adapters are watched for becoming empty and handed to
                    // the expiry timer.
                    if(row is SearchRow.SearchCatchupRow || row is SearchRow.SearchEpgRow) {
                        pendingRemovalsList += rowAdapter
                        row.rowAdapter.registerObserver(object : ObjectAdapter.DataObserver() {
                            override fun f(positionStart: Int, itemCount: Int) {
                                super.f(positionStart, itemCount)
                                // The observer unregisters itself, so each emptied row is posted
                                // to matchedItems only once. postValue is used because the thread
                                // of this callback is not fixed here.
                                if(row.rowAdapter.size() <= 0) {
                                    row.rowAdapter.unregisterObserver(this)
                                    _matchedItems.postValue(row)
                                }
                            }
                        })
                    }
                }
            }
        }

        // If no catch-up or EPG row was mapped, setPlaylist is not called for this search.
        if(pendingRemovalsList.isNotEmpty()) {
            expiredItemsRemoveTimer.setPlaylist(presenterList = pendingRemovalsList)
        }
    }

    /**
     * Task for transforming [SearchResult.RowSearchResult] rows
     * to the [SearchRow] items.
     * */
    private fun mapResult(row: SearchResult.RowSearchResult) : SearchRow? {
        // check first object content of the row-search-result for
        // deciding map to which row item.
        val header = row.contentSearchResult.content.items.firstOrNull()
        // The type of the first item decides the row type for the whole row. A row whose first
        // item is a SearchCatchup becomes a catch-up row even if later items are SearchProgram. An
        // empty row maps to null and is dropped by mapNotNull. The SearchCatchup branch must come
        // before the SearchBroadcast branch, or catch-ups would become EPG rows.
        return when(header) {
            null -> null
            is SearchItem.SearchBroadcast.SearchCatchup -> mapToHistory(row)
            is SearchItem.SearchChannel -> mapToTrending(row)
            is SearchItem.SearchBroadcast, is SearchItem.SearchProgramGroup-> mapToSuggestion(row)
            is SearchItem.SearchVod -> mapToCarousel(row)
            is SearchItem.SearchPerson -> mapToGrid(row)
        }
    }

    /**
     * Map to view holder for catch-up type item.
     * */
    private fun mapToHistory(row: SearchResult.RowSearchResult) : SearchRow {
        return SearchRow.SearchCatchupRow(
            headerItem = HeaderItem(row.name),
            rowAdapter = ArrayObjectAdapter(
                createMappers()
            ).apply {
                // Inserting at 0 into the new empty adapter keeps the use-case's item order.
                this.addAll(0, row.contentSearchResult.content.items)
            },
            position = row.position,
            pagination = row.pagination,
            paginationUrl = row.contentSearchResult.paginationUrl
        )
    }

    private fun mapToTrending(row: SearchResult.RowSearchResult) : SearchRow {
        return SearchRow.SearchChannelRow(
            headerItem = HeaderItem(row.name),
            rowAdapter = ArrayObjectAdapter(
                createMappers()
            ).apply {
                this.addAll(0, row.contentSearchResult.content.items)
            },
            position = row.position,
            pagination = row.pagination,
            paginationUrl = row.contentSearchResult.paginationUrl
        )
    }

    private fun mapToSuggestion(row: SearchResult.RowSearchResult) : SearchRow {
        return SearchRow.SearchEpgRow(
            headerItem = HeaderItem(row.name),
            rowAdapter = ArrayObjectAdapter(
                createMappers()
            ).apply {
                this.addAll(0, row.contentSearchResult.content.items)
            },
            position = row.position,
            pagination = row.pagination,
            paginationUrl = row.contentSearchResult.paginationUrl
        )
    }

    private fun mapToGrid(row: SearchResult.RowSearchResult) : SearchRow {
        return SearchRow.SearchPersonRow(
            headerItem = HeaderItem(row.name),
            rowAdapter = ArrayObjectAdapter(
                gridMapper
            ).apply {
                this.addAll(0, row.contentSearchResult.content.items)
            },
            position = row.position,
            pagination = row.pagination,
            paginationUrl = row.contentSearchResult.paginationUrl
        )
    }

    /**
     * Map to the row of VOD contents.
     * */
    private fun mapToCarousel(row: SearchResult.RowSearchResult) : SearchRow {
        return SearchRow.SearchVodRow(
            headerItem = HeaderItem(row.name),
            rowAdapter = ArrayObjectAdapter(
                carouselMapper
            ).apply {
                this.addAll(0, row.contentSearchResult.content.items)
            },
            position = row.position,
            pagination = row.pagination,
            paginationUrl = row.contentSearchResult.paginationUrl
        )
    }

    /**
     * Presenter selector for [SearchItem.SearchVod] items.
     * */
    private val carouselMapper = PresenterSelector().apply {
        // Shared by every VOD row, unlike createMappers, which builds a new selector per row.
        this.register(
            SearchItem.SearchVod::class,
            LabelPosterDelegate()
        )
    }

    /**
     * Shared by every person row.
     */
    private val gridMapper = PresenterSelector().apply {
        this.register(
            SearchItem.SearchPerson::class,
            PersonCardPresenter()
        )
    }

    /**
     * Catch-up, channel and EPG rows each get a new selector that covers all four of these item
     * types, so a row can render any mix of them.
     */
    private fun createMappers() : PresenterSelector {
        return PresenterSelector().apply {
            this.register(
                SearchItem.SearchBroadcast.SearchCatchup::class,
                ImageCardPresenter()
            )
            this.register(
                SearchItem.SearchBroadcast.SearchProgram::class,
                CollectionItemAdapter()
            )
            this.register(
                SearchItem.SearchChannel::class,
                ProgramCardPresenter()
            )
            this.register(
                SearchItem.SearchProgramGroup::class,
                ContentItemAdapter()
            )
        }
    }

    /**
     * API for stopping the expired items timer.
     * */
    fun stopExpiryTimer() {
        expiredItemsRemoveTimer.stop()
    }

    /**
     * API for starting the expired items timer.
     * */
    fun startExpiryTimer() {
        expiredItemsRemoveTimer.start()
    }

    /**
     * API for routing input [SearchItem] to its corresponding
     * live-data broadcaster update listeners.
     * */
    fun routeItem(item: SearchItem) {
        // Channels and program groups go to specialItems; broadcasts, VOD and persons go to
        // genericItems.
        when(item) {
            is SearchItem.SearchChannel -> _specialItems.postValue(item)
            is SearchItem.SearchBroadcast -> _genericItems.postValue(item)
            is SearchItem.SearchProgramGroup -> _specialItems.postValue(item)
            is SearchItem.SearchVod -> _genericItems.postValue(item)
            is SearchItem.SearchPerson -> _genericItems.postValue(item)
        }
    }

    /**
     * Main API of search process of text patterns on
     * UI Views, streams from the use-case functionality.
     * */
    fun search(searchPattern: String) {
        // Repeating the last pattern does nothing, even if that search failed. An empty pattern
        // resets lastSearchPattern, so "ab", then "", then "ab" again searches anew.
        if(
            searchPattern != this.lastSearchPattern
        ) {
            // Cancelling first means the old job's completion handler will not post loading false
            // over the new search.
            searchJob?.cancel()
            if(
                searchPattern.length > 0
            ) {
                launchSearch(searchPattern = searchPattern)
                sendStatistic(SearchEvent.Search.Started(searchPattern))
                this.lastSearchPattern = searchPattern
            } else {
                // A cleared query cancels any running search and shows no loading.
                _loading.postValue(false)
                this.lastSearchPattern = null
            }
        }
    }

    /**
     * API for sending analytics of views and their saved inputs.
     * */
    fun sendStatistic(action: AnalyticsEvent) {
        statisticSender(action)
    }

    companion object {
        private val TAG = SearchViewModel::class.java.simpleName
    }
}
