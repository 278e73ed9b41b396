/*
 * Implements the search gateway by combining a local channel search with remote search calls.
 * Channel search runs over every channel from the channels repository, using either a
 * case-insensitive name match or the smart filter, as chosen by a constructor flag. Link search
 * loads one page from the API, maps each item to a card along with the pagination type, and
 * returns the cards with the next pagination taken from the response meta. Pattern search returns
 * the feeds from the API's search rows.
 */
package com.zenrorio.search.api

import com.zenrorio.common.TimezoneInteractor
import com.zenrorio.common.pagination.PaginationType
import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.meta.MetaPagination
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrThrow
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.search.filter.SmartChannelsFilter
import com.zenrorio.search.gateway.SearchGateway
import com.zenrorio.search.mapping.ChannelToSearchCardObject
import com.zenrorio.search.mapping.SearchItemToSearchCardObject
import com.zenrorio.search.model.EventsWithPagination
import com.zenrorio.search.model.SearchCardObject
import com.zenrorio.search.model.SearchFeed
import com.zenrorio.search.model.SearchItemImpl
import com.zenrorio.search.model.SearchMapObject
import com.zenrorio.tv.channels.repo.ChannelsRepository
import com.zenrorio.vod.model.Pagination
import kotlin.coroutines.cancellation.CancellationException

class SearchRepository(
    private val searchApiService: SearchApiService,
    private val channelsProvider: ChannelsRepository,
    private val channelToSearchCardObject: ChannelToSearchCardObject,
    private val searchItemToSearchCardObject: SearchItemToSearchCardObject,
    private val smartChannelsFilter: SmartChannelsFilter,
    private val isSmartFilterEnabled: Boolean,
    private val isSerialsEnabled: Boolean,
    private val timezone: TimezoneInteractor,
) : SearchGateway {

    /**
     * Keeps the channels whose name contains the pattern, ignoring case; an empty pattern matches
     * every channel.
     */
    private fun defaultChannelsFilter(pattern: String): List<SearchCardObject> {
        return channelsProvider.getAllChannels()
            .filter { it.name.contains(pattern, ignoreCase = true) }
            .map { channelToSearchCardObject(it) }
    }

    /**
     * Leaves the matching rule to the injected filter and only maps its result to cards.
     */
    private fun smartChannelsFilter(pattern: String): List<SearchCardObject> {
        return smartChannelsFilter(
            channelsProvider.getAllChannels(),
            pattern
        ).map { channelToSearchCardObject(it) }
    }

    @Throws(AppException::class)
    private suspend fun susLoadSearchItemsViaLink(
        searchUrl: String,
        limit: Int?,
        offset: Int?,
        paginationType: PaginationType?,
    ): EventsWithPagination {
        // Cancellation is rethrown, any other failure is wrapped and rethrown by getOrThrow
        val result: CoroutineResult<Item.ReceiveArrayItem<SearchItemImpl>> = try {
            CoroutineResult.Success(
                searchApiService.susLoadSearchViaLink(
                    searchUrl = searchUrl,
                    timezone = timezone.getTimezonePostfix(),
                    limit = limit,
                    offset = offset
                )
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        val serResponse = result.getOrThrow()

        // Stays null when the response meta is not pagination meta.
        val nextPagination = (serResponse.meta as? MetaPagination)?.pagination

        // Null entries are dropped, and so is any item the mapper returns null for, so the card
        // list can be shorter than the page.
        val searchCardObject = serResponse.data.filterNotNull()
            .mapNotNull { item ->
                searchItemToSearchCardObject(
                    SearchMapObject(paginationType, item)
                )
            }

        return EventsWithPagination(
            nextPagination,
            searchUrl,
            paginationType,
            searchCardObject
        )
    }

    override suspend fun searchChannel(pattern: String): List<SearchCardObject> =
        if (isSmartFilterEnabled) {
            smartChannelsFilter(pattern)
        } else {
            defaultChannelsFilter(pattern)
        }

    @Throws(AppException::class)
    override suspend fun searchWithLink(
        link: String,
        pagination: Pagination?,
        paginationType: PaginationType?
    ): EventsWithPagination {
        // The pagination's nextPage is sent as the offset, and a null pagination sends neither
        // limit nor offset, so the request carries no paging parameters.
        return susLoadSearchItemsViaLink(
            link,
            pagination?.limit,
            pagination?.nextPage,
            paginationType
        )
    }

    companion object {
        private val TAG: String = SearchRepository::class.java.simpleName
    }

    /**
     * Sends the serials flag from the constructor instead of the API default of true, and drops
     * null feeds.
     */
    override suspend fun searchWithPattern(pattern: String): List<SearchFeed> {
        return searchApiService
            .susGetSearchRows(pattern, isSerialsEnabled)
            .data
            .filterNotNull()
    }
}
