/*
 * Runs search requests through SearchGateway and returns each outcome as a SearchResult wrapped in
 * CoroutineResult. invoke sends a URL parameter to a single paged load and a pattern parameter to
 * a list of feeds, each loaded into a named, positioned row. Loaded cards pass a filter that asks
 * ChannelsApi whether the card's channel has catchup enabled and drops catchup cards whose expiry
 * time has passed. Every catch rethrows CancellationException first, so coroutine cancellation is
 * not turned into a Failure.
 */
package com.zenrorio.search

import com.zenrorio.blackout.tv.constant.ProgramTimeType
import com.zenrorio.common.pagination.PaginationType
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.search.constant.SearchRowFeedType
import com.zenrorio.search.gateway.SearchGateway
import com.zenrorio.search.model.EventsWithPagination
import com.zenrorio.search.model.SearchCardObject
import com.zenrorio.search.model.SearchCardObject.SearchEpg
import com.zenrorio.search.model.SearchCardObject.SearchEpg.SearchCatchup
import com.zenrorio.search.model.SearchCardObject.SearchEpg.SearchProgram
import com.zenrorio.search.model.SearchCardObject.SearchProgramGroup
import com.zenrorio.search.model.SearchFeed
import com.zenrorio.search.model.SearchResult
import com.zenrorio.search.model.SearchResult.ContentSearchResult
import com.zenrorio.search.model.SearchResult.RowSearchResult
import com.zenrorio.search.model.SearchResult.RowsSearchResult
import com.zenrorio.showcase.api.ChannelsApi
import com.zenrorio.showcase.logd
import com.zenrorio.vod.model.Pagination
import java.util.concurrent.CancellationException

class SearchUseCaseImpl(
    private val searchGateway: SearchGateway,
    private val channelCaseGateWay: ChannelsApi
) : SearchUseCase {

    companion object {
        const val TAG = "SearchUseCaseImpl"
    }

    /**
     * Keeps a catchup-dependent card only when its channel has catchup enabled and its catchup
     * window is still open; otherwise it yields null, so the card is removed from the list.
     */
    private fun checkForCatchupBlock(cardObject: SearchEpg): SearchCardObject? =
        channelCaseGateWay.isChannelCatchupEnabled(cardObject.channelContentId).then(cardObject)
            ?.let {
                if (!isCatchupExpired(it)) null else it
            }

    private fun filterWithChannel(eventsWithPagination: EventsWithPagination): EventsWithPagination {
        val filteredList = eventsWithPagination.list.mapNotNull { searchCard ->
            getNotBlockedEventOrNull(searchCard)
        }
        // copy keeps the original pagination, so after filtering a page may hold fewer cards than
        // its pagination suggests.
        return eventsWithPagination.copy(list = filteredList)
    }

    /**
     * Only some cards are checked: a catchup card when it starts in the past, a program when
     * cuOnly is set, and a program group when cuOnly is set. A program group is checked only
     * against the channel's catchup flag, with no expiry check. Other card types are always kept.
     */
    private fun getNotBlockedEventOrNull(it: SearchCardObject): SearchCardObject? {
        return when (it) {
            is SearchCatchup -> (it.programTimeStartType == ProgramTimeType.PAST).then(
                checkForCatchupBlock(
                    it
                ),
                it
            )

            is SearchProgram -> (it.cuOnly).then(checkForCatchupBlock(it), it)

            is SearchProgramGroup -> (it.cuOnly).then(
                channelCaseGateWay.isChannelCatchupEnabled(it.channelContentId).then(it),
                it
            )

            else -> it
        }
    }

    // true while the catchup is still available
    private fun isCatchupExpired(epg: SearchEpg): Boolean {
        // A missing expiry time counts as never expiring, so the card passes. For example, an
        // expiry 1000 ms after now keeps the card, while an expiry already reached removes it.
        val expireDate = epg.catchupExpireTime ?: Long.MAX_VALUE
        return System.currentTimeMillis() < expireDate
    }

    private suspend fun loadItemsForSearchRowFeed(
        searchFeed: SearchFeed,
        pattern: String?
    ): RowSearchResult? {
        val result = when (searchFeed.feedType) {
            SearchRowFeedType.SEARCH_VOD,
            SearchRowFeedType.SEARCH_CATCHUP,
            SearchRowFeedType.SEARCH_EPG ->
                searchWithSearchUrl(searchFeed.searchUrl, fromPattern = true)

            SearchRowFeedType.SEARCH_PERSON ->
                searchWithSearchUrl(
                    searchFeed.searchUrl,
                    paginationType = PaginationType.PERSONS,
                    fromPattern = true
                )

            // Channel rows are searched with the raw pattern, not the feed URL, and carry no
            // pagination. A null pattern is sent as an empty string.
            SearchRowFeedType.SEARCH_CHANNEL ->
                ContentSearchResult(
                    searchFeed.searchUrl,
                    EventsWithPagination(null, list = searchGateway.searchChannel(pattern.orEmpty()).orEmpty())
                )

            else -> null
        }
        // Unsupported feed types and null loads give null, which mapNotNull in searchWithPattern
        // drops. A missing position becomes 0 and a missing name becomes an empty string.
        return result?.let {
            RowSearchResult(searchFeed.name.orEmpty(), searchFeed.position ?: 0, result)
        }
    }

    private suspend fun searchWithPattern(pattern: String?): SearchResult? {
        if (pattern.isNullOrEmpty()) return null
        val searchResults = searchGateway.searchWithPattern(pattern).orEmpty().mapNotNull { feedWithSearchUrl ->
            return@mapNotNull loadItemsForSearchRowFeed(feedWithSearchUrl, pattern)
        }
        // all is true on an empty list, so a pattern whose feeds all fail or are unsupported is
        // checked the same way as one whose rows have no cards.
        val isEmpty = searchResults.all { it.contentSearchResult.eventsWithPagination.list.isEmpty() }
        return isEmpty.then(SearchResult.EmptyResult) ?: RowsSearchResult(searchResults)
    }

    private suspend fun searchWithSearchUrl(
        url: String?,
        pagination: Pagination? = null,
        paginationType: PaginationType? = null,
        fromPattern: Boolean = false
    ): ContentSearchResult? {
        if (url.isNullOrEmpty()) return null
        val loadResult: CoroutineResult<EventsWithPagination> = try {
            // A null gateway response returns null from the whole function, so filtering and
            // logging are skipped.
            CoroutineResult.Success(searchGateway.searchWithLink(url, pagination, paginationType) ?: return null)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure<EventsWithPagination>(e)
        }
        // Filtering calls ChannelsApi for each card, so its exceptions are caught separately and
        // carried forward as a Failure, the same as load errors.
        val filteredResult: CoroutineResult<EventsWithPagination> = when (loadResult) {
            is CoroutineResult.Success -> try {
                CoroutineResult.Success(filterWithChannel(loadResult.value))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure<EventsWithPagination>(e)
            }

            is CoroutineResult.Failure -> CoroutineResult.Failure<EventsWithPagination>(loadResult.value)
        }
        return when (filteredResult) {
            is CoroutineResult.Failure -> {
                val error = filteredResult.value
                // The failure is logged under TAG before the fromPattern decision.
                error.toString().logd(TAG)
                fromPattern.then(null) ?: throw error
            }

            is CoroutineResult.Success -> ContentSearchResult(url, filteredResult.value)
        }
    }

    override suspend fun invoke(param: SearchUseCase.Param): CoroutineResult<SearchResult> {
        return try {
            // TODO кидаем ошибку если SearchResult == null
            val result: SearchResult? = when {
                // Only Url and Pattern are handled. Any other Param throws
                // IllegalArgumentException, which the catch below returns as a Failure.
                param is SearchUseCase.Param.Url ->
                    searchWithSearchUrl(param.url, param.pagination, param.paginationType)

                param is SearchUseCase.Param.Pattern ->
                    searchWithPattern(param.pattern)

                else -> throw IllegalArgumentException("wrong param")
            }
            // A null result, from an empty pattern, an empty URL or a null gateway response,
            // becomes EmptyResult instead of an error.
            CoroutineResult.Success(result ?: SearchResult.EmptyResult)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure<SearchResult>(e)
        }
    }
}
