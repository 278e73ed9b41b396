/*
 * Turns a grid payload into the request that pages its content. Each payload variant picks one
 * request type and passes its pagination through, adding the ids, filters, ordering or feed row
 * that variant carries. The when is an expression with no else branch, so every GridTypedPayload
 * subtype needs a branch, and a new subtype will not compile until one is added. Banner and
 * broadcast payloads share a helper that wraps their feed and the same pagination into a
 * recommendation row. Local grids have no paged source and are rejected with an exception.
 */
package com.zenrorio.feature.grid

import app.favorites.channels.FavoriteRecommendationsInteractor
import app.history.WatchHistoryRequest
import app.listitem.RecommendationUseCase
import app.paging.ListRequest
import app.rows2.Row
import app.showcase.FeedIdParams
import app.showcase.FeedLoadUseCase
import app.showcase.ShowCaseContract
import app.time.ContentRepository
import app.vod.feed.VodDetailParams
import app.vod.feed.VodFeedParams
import app.vod.feed.VodListParams
import app.vod.usecase.PagedParams
import app.vod.usecase.VodGenreParams
import com.zenrorio.service.model.ItemType
import com.zenrorio.showcase.constant.RecommendationRowType
import melnenia.GetMelneNiaInteractor
import feed.FeedUseCase
import feed.ServicePackageVodParams
import person.vod.PersonVodPageParams
import com.zenrorio.vod.model.Pagination as Pagination2
import programgroup.ProgramGroupParams
import purchases.PurchaseRequest
import favoritelist.FavoritesRequest

class GridPayloadMapperImpl : GridPayloadMapper {

    /**
     * A caller must never pass a LocalGridPayload: that branch throws IllegalArgumentException
     * naming the payload's class instead of returning a request. Every other branch returns a
     * request built around the payload's pagination.
     */
    override fun mapToItem(value: GridTypedPayload): ContentRepository.Request {
        // Argument order differs between request types. Most take pagination first, but the watch
        // history params take the feed id first and the pagination second, so positional arguments
        // must follow each constructor's own order.
        return when (value) {
            is GridTypedPayload.AllGenresPayload -> value.pagination
                .let { PagedParams(it, value.isSerial) }

            is GridTypedPayload.BannerChannelPayload -> value.pagination
                .let { FeedLoadUseCase.PagedFeedParams(it, feed = value.feed.toFeedRow(it)) }

            is GridTypedPayload.BannerCollectionItemsPayload -> value.pagination
                .let { RecommendationUseCase.Params(it, feed = value.feed.toFeedRow(it)) }

            is GridTypedPayload.BannerIpVodPayload -> value.pagination
                .let { FeedLoadUseCase.PagedFeedParams(it, feed = value.feed.toFeedRow(it)) }

            is GridTypedPayload.BannerServiceItemsPayload -> value.pagination
                .let { FeedUseCase.FeedParams(it, feed = value.feed.toFeedRow(it)) }

            is GridTypedPayload.BroadcastProgramPayload -> value.pagination
                .let { FeedLoadUseCase.PagedFeedParams(it, feed = value.feed.toFeedRow(it)) }

            is GridTypedPayload.CollectionContentPayload -> value.pagination
                .let {
                    // Collection content pages by collection id and forwards the payload's filter
                    // map and ordering unchanged. The genre and IP VOD branches below follow the
                    // same pattern.
                    VodListParams(
                        pagination = it,
                        collectionId = value.collectionId,
                        filters = value.filterMap,
                        ordering = value.ordering,
                    )
                }

            is GridTypedPayload.FavoriteChannelsPayload -> value.pagination
                .let { FavoriteRecommendationsInteractor.Params(it) }

            is GridTypedPayload.GenrePayload -> value.pagination
                .let {
                    // The serial flag goes into the request, so the same genre id can page films
                    // or serials depending on the payload.
                    VodGenreParams(
                        pagination = it,
                        genreId = value.genreId,
                        isSerial = value.isSerial,
                        filters = value.filterMap,
                        ordering = value.ordering
                    )
                }

            is GridTypedPayload.MoreInfo.VodItem -> value.pagination
                .let { VodDetailParams(it, metadataId = value.metadataId) }

            is GridTypedPayload.PersonCard.VodItem -> value.pagination
                .let {
                    // Person pages are keyed by both the person id and the post id taken from the
                    // payload.
                    PersonVodPageParams(
                        pagination = it,
                        personId = value.personId,
                        postId = value.postId
                    )
                }

            is GridTypedPayload.PersonalRecommendationsPayload -> value.pagination
                .let { ListRequest.Params(it) }

            is GridTypedPayload.SearchItem.ProgramGroupItem -> value.pagination
                .let { ProgramGroupParams(it, groupLink = value.groupLink) }

            is GridTypedPayload.ServiceContent.ImageTextHorizontal -> value.pagination
                .let {
                    // Horizontal image-text service content pages channels, while the vertical
                    // variant below pages metadata items for the same service id.
                    ServicePackageVodParams(
                        pagination = it,
                        serviceId = value.serviceId,
                        itemType = ItemType.CHANNEL
                    )
                }

            is GridTypedPayload.ServiceContent.ImageTextVertical -> value.pagination
                .let {
                    ServicePackageVodParams(
                        pagination = it,
                        serviceId = value.serviceId,
                        itemType = ItemType.METADATA
                    )
                }

            is GridTypedPayload.SettingItem.Favorites -> value.pagination
                .let { FavoritesRequest(it) }

            is GridTypedPayload.SettingItem.WatchHistory -> value.pagination
                .let { WatchHistoryRequest(it) }

            is GridTypedPayload.SettingItem.Purchase -> value.pagination
                .let { PurchaseRequest(it) }

            is GridTypedPayload.Vod.CatchupItems -> value.pagination
                .let { FeedIdParams(pagination = it, feedId = value.feedId) }

            is GridTypedPayload.Vod.IpVodItems -> value.pagination
                .let {
                    // Vod types are sent as lowercased enum names, so MOVIE becomes "movie" and
                    // SERIAL_WITH_SEASON becomes "serial_with_season". Inside map, it is the vod
                    // type, not the pagination bound by the outer let.
                    VodFeedParams(
                        pagination = it,
                        feedId = value.feedId,
                        vodTypes = value.vodTypes.map { it.name.lowercase() },
                        filters = value.filterMap,
                        ordering = value.ordering,
                    )
                }

            is GridTypedPayload.Vod.VodCollections -> value.pagination
                .let { ShowCaseContract.Params(it, value.feedId) }

            is GridTypedPayload.VodCollectionsPayload -> value.pagination
                .let { ShowCaseContract.Params(it, value.feedId) }

            is GridTypedPayload.WatchHistoryPayload -> value.pagination
                .let { GetMelneNiaInteractor.Params(value.feedId, it) }

            is GridTypedPayload.LocalGridPayload ->
                throw IllegalArgumentException("No pagination request for " + value.className)
        }
    }

    /**
     * A null feed still yields a row: the id becomes an empty string, the name stays null, the
     * position becomes 0 and the feed type becomes UNKNOWN. Items are always null here because
     * only a request is being built. The row receives the same pagination as the params that wrap
     * it.
     */
    private fun GridFeed?.toFeedRow(pagination: Pagination2?): Row.SectionRow.RecommendationRow =
        Row.SectionRow.RecommendationRow(
            id = this?.id ?: "",
            name = this?.name,
            position = this?.position ?: 0,
            feedType = this?.feedType ?: RecommendationRowType.UNKNOWN,
            items = null,
            pagination = pagination
        )
}
