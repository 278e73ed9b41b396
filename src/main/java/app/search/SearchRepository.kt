/*
 * Search data for the app: feed search calls the API directly, channel search filters the
 * provider's channel list in memory, and paged search loads a results URL and maps items to cards.
 * searchRows reads limit and offset from the optional pagination, and the page it returns carries
 * the response's pagination meta, the same URL and the pagination type.
 */
package app.search

import app.api.ApiProvider
import app.epg.ChannelsProvider
import com.zenrorio.vod.model.Pagination as Pagination2
import com.zenrorio.common.pagination.PaginationType
import app.result.RequestResult
import app.result.getOrThrow
import app.search.data.SearchDataSource
import com.zenrorio.search.filter.SmartChannelsFilter
import app.search.mapper.ChannelToSearchCard
import app.search.mapper.SearchItemToSearchCard
import app.search3.EventsWithPagination
import app.search.model.SearchItem
import app.search3.SearchMapObject
import com.zenrorio.common.TimezoneInteractor as Timezone
import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.meta.MetaPagination
import com.zenrorio.search.model.SearchFeedImpl
import com.zenrorio.search.model.SearchItemImpl
import kotlin.coroutines.cancellation.CancellationException

/**
 * smartChannelsEnabled chooses between the smart filter and a name match, serialsIncluded is sent
 * with every feed search, and timezone supplies the filter[timezone] query.
 */
internal class SearchRepository(
    private val searchApiService: ApiProvider<SearchApi>,
    private val channelsProvider: ChannelsProvider,
    private val channelToSearchCardObject: ChannelToSearchCard,
    private val searchItemToSearchCardObject: SearchItemToSearchCard,
    private val smartChannelsFilter: SmartChannelsFilter,
    private val smartChannelsEnabled: Boolean,
    private val serialsIncluded: Boolean,
    private val timezone: Timezone,
) : SearchDataSource {
    override suspend fun searchRows(
        searchUrl: String,
        pagination: Pagination2?,
        paginationType: PaginationType,
    ): EventsWithPagination = fetchSearchPage(searchUrl, pagination?.limit, pagination?.offset, paginationType)

    /**
     * The API's own default of true for serials is replaced by the configured flag.
     */
    override suspend fun searchItems(searchPattern: String): List<SearchFeedImpl> {
        val response = searchApiService.get().susGetSearchRows(searchPattern, serialsIncluded)
        return response.data.toList()
    }

    override suspend fun findChannels(query: String): List<SearchItem> {
        return if (smartChannelsEnabled) mapSmartChannels(query) else filterChannelsByName(query)
    }

    /**
     * Case-insensitive substring match on the channel name; an empty query matches every channel.
     */
    private fun filterChannelsByName(query: String): List<SearchItem> {
        return channelsProvider
            .channels
            .filter { it.name.contains(query, ignoreCase = true) }
            .map(channelToSearchCardObject)
    }

    private fun mapSmartChannels(query: String): List<SearchItem> =
        smartChannelsFilter
            .filter(channelsProvider.channels, query)
            .map(channelToSearchCardObject)

    private suspend fun fetchSearchPage(
        url: String,
        limit: Int?,
        offset: Int?,
        paginationType: PaginationType,
    ): EventsWithPagination {
        // cancellation propagates; any other failure is wrapped in a RequestResult
        val result: RequestResult<Item.ReceiveArrayItem<SearchItemImpl>> =
            try {
                // Both the API call and getTimezonePostfix run inside the try, so an error from
                // either becomes a Failure.
                RequestResult.Success(
                    searchApiService.get().susLoadSearchViaLink(url, timezone.getTimezonePostfix(), limit, offset),
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                RequestResult.Failure(e)
            }
        val response = result.getOrThrow()
        // Null when meta is absent or is not a MetaPagination.
        val pagination = (response.meta as? MetaPagination)?.pagination
        // Items the mapper turns into null are dropped, so a page can hold fewer rows than its
        // limit.
        val rows =
            response.data
                .toList()
                .mapNotNull { item -> searchItemToSearchCardObject(SearchMapObject(paginationType, item)) }
        // paginationUrl is the request URL as passed in, without the limit and offset queries.
        return EventsWithPagination(
            pagination = pagination,
            paginationUrl = url,
            paginationType = paginationType,
            list = rows,
        )
    }

    companion object {
        private val TAG: String = SearchRepository::class.java.simpleName
    }
}
