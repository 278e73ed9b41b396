/*
 * Runs searches through a gateway and wraps the outcome in a Result. A Pattern request fetches
 * once for each row the gateway returns for the text. A Url request fetches a single query. Each
 * fetched page is filtered item by item, using channel availability from ChannelsApi and catchup
 * expiry. A failure inside a row is logged and drops only that row, other failures become
 * Result.Failure, and cancellation is always rethrown.
 */
package search

import com.zenrorio.search.gateway.SearchGateway
import app.epg.artwork.EpgArtwork
import com.zenrorio.common.pagination.PaginationType
import com.zenrorio.vod.model.Pagination as Pagination2
import app.result.Result
import app.search3.EventsWithPagination
import app.search3.SearchItem
import app.search3.SearchItem.SearchBroadcast
import app.search3.SearchItem.SearchBroadcast.SearchCatchup
import app.search3.SearchItem.SearchBroadcast.SearchProgram
import app.search3.SearchItem.SearchProgramGroup
import app.search3.SearchResult
import app.search3.SearchResult.ContentSearchResult
import app.search3.SearchResult.EmptySearchResult
import app.search3.SearchResult.RowSearchResult
import app.search3.SearchResult.RowsSearchResult
import app.search3.SearchRow
import app.showcase.DebugLog
import com.zenrorio.showcase.api.ChannelsApi
import app.time.OfferRequester
import app.util2.ifElse
import app.util2.whenOrNull
import com.zenrorio.search.constant.SearchRowFeedType
import java.util.concurrent.CancellationException

class SearchUseCaseImpl(
    private val searchGateway: SearchGateway,
    private val channelCaseGateWay: ChannelsApi,
) : SearchUseCase {
    override suspend fun execute(params: OfferRequester.Params): Result<SearchResult?> {
        // The cast runs before search's try block, so params that are not a SearchRequest throw to
        // the caller instead of becoming a Result.Failure.
        return search(params as SearchUseCase.SearchRequest)
    }

    suspend fun search(searchRequest: SearchUseCase.SearchRequest): Result<SearchResult?> = try {
        Result.Success(
            when (searchRequest) {
                is SearchUseCase.SearchRequest.Pattern -> searchRows(searchRequest.pattern)
                is SearchUseCase.SearchRequest.Url -> searchCached(
                    searchRequest.url, searchRequest.pagination, searchRequest.paginationType
                )
                else -> throw IllegalArgumentException("wrong param")
            }
        )
    } catch (e: CancellationException) {
        // Rethrown so that coroutine cancellation still propagates instead of being reported as a
        // failed search.
        throw e
    } catch (e: Throwable) {
        Result.Failure(e)
    }

    private suspend fun searchRows(query: String?): SearchResult? {
        // A null or empty pattern gives a successful null result, not an error.
        if (query.isNullOrEmpty()) return null
        val rows = searchGateway.searchRows(query)
        val searchResults = rows.mapNotNull { searchRow(it, query) }
        // all is true on an empty list, so a text for which the gateway returns no rows also ends
        // as EmptySearchResult; rows that searchRow dropped are not counted.
        val noResults = searchResults.all { it.contentSearchResult.eventsWithPagination.list.isEmpty() }
        // Both arguments are built before ifElse chooses between them on noResults.
        return noResults.ifElse(EmptySearchResult, RowsSearchResult(searchResults.toList()))
    }


    private suspend fun searchRow(row: SearchRow, query: String): RowSearchResult? {
        val contentSearchResult = when (row.feedType) {
            SearchRowFeedType.SEARCH_VOD, SearchRowFeedType.SEARCH_CATCHUP, SearchRowFeedType.SEARCH_EPG -> searchCached(
                row.query, forSuppressError = true
            )
            SearchRowFeedType.SEARCH_PERSON -> searchCached(
                row.query, paginationType = PaginationType.PERSONS, forSuppressError = true
            )
            SearchRowFeedType.SEARCH_CHANNEL -> {
                // Channel rows search with the user's text rather than row.query, and they skip
                // the item filtering and error suppression that the other row types get.
                searchGateway.searchChannels(query).let { result ->
                    ContentSearchResult(row.query, EventsWithPagination(null, list = result))
                }
            }
            else -> null
        }
        // A missing name falls back to an empty string and a missing position to 0.
        return contentSearchResult?.let { RowSearchResult(row.name.orEmpty(), row.position ?: 0, it) }
    }

    private suspend fun searchCached(
        query: String?,
        pagination: Pagination2? = null,
        paginationType: PaginationType? = null,
        forSuppressError: Boolean = false,
    ) : ContentSearchResult? {
        // A row or request without a query gives null; for a row this removes it from the results.
        if (query.isNullOrEmpty()) {
            return null
        }
        val result: Result<EventsWithPagination> = try {
            Result.Success(searchGateway.searchCached(query, pagination, paginationType))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        val filtered: Result<EventsWithPagination> = when (result) {
            is Result.Success -> try {
                Result.Success(filterItems(result.data))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.Failure(e)
            }
            is Result.Failure -> Result.Failure(result.error)
        }
        return when (filtered) {
            is Result.Failure -> {
                val e = filtered.error
                DebugLog.log(e.toString(), TAG)
                // Row searches set forSuppressError, so one failing row is dropped without ending
                // the whole pattern search; a Url request rethrows, and search turns the error
                // into Result.Failure.
                if (forSuppressError) null else throw e
            }
            is Result.Success -> ContentSearchResult(
                query,
                filtered.data,
            )
        }
    }


    private fun filterItems(eventsWithPager: EventsWithPagination): EventsWithPagination {
        val list = eventsWithPager.list.mapNotNull(::filterItem)
        // The copy keeps the gateway's pagination while the list may shrink, so a page can hold
        // fewer items than were fetched.
        return eventsWithPager.copy(list = list)
    }

    /**
     * Null when the channel for showId is unavailable or the broadcast is no longer fresh, which
     * makes filterItems drop the item.
     */
    private val SearchBroadcast.refreshEntry : SearchBroadcast?
        get() = channelCaseGateWay.isAvailable(showId).ifElse(this, null)?.let { cu ->
            cu.isFresh.ifElse(cu, null)
        }

    private fun filterItem(searchItem: SearchItem): SearchItem? {
        // Past catchups and programs with isCuOnly set must pass refreshEntry; program groups with
        // isCuOnly set only need their channel to be available; every other item passes unchanged.
        return when (searchItem) {
            is SearchCatchup -> (searchItem.status == EpgArtwork.PAST).ifElse(searchItem.refreshEntry, searchItem)
            is SearchProgram -> searchItem.isCuOnly.ifElse(searchItem.refreshEntry, searchItem)
            is SearchProgramGroup -> searchItem.isCuOnly.ifElse(channelCaseGateWay.isAvailable(searchItem.channelContentId).ifElse(searchItem, null), searchItem)
            else -> searchItem
        }
    }

    /**
     * A missing catchupExpireTime counts as never expiring; with an expire time of 1000 and a
     * current time of 2000, the broadcast is not fresh.
     */
    private val SearchBroadcast.isFresh: Boolean
        get() = (catchupExpireTime ?: Long.MAX_VALUE) > System.currentTimeMillis()

    companion object {
        private const val TAG = "SearchUseCaseImpl"
    }
}
