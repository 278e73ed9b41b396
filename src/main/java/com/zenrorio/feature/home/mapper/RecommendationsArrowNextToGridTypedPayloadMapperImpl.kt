/*
 * Turns an ArrowNextTyped value into the GridTypedPayload that opens its row as a full grid,
 * choosing the payload by the exact class the value carries. Every branch starts paging from the
 * first item, uses the payload's name as the title and, where the row kind needs it, copies a feed
 * or feedId out of the payload after a checked cast. Film rows report IpVod's simple name as
 * className, while the other branches report the matched class's own name, and genres report none.
 */
package com.zenrorio.feature.home.mapper

import com.zenrorio.common.serialization.meta.PageImpl
import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.showcase.recommendations.IpVod
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.tools.helpers.model.ArrowNextTyped
import com.zenrorio.vod.model.VodType

internal class RecommendationsArrowNextToGridTypedPayloadMapperImpl :
    RecommendationsArrowNextToGridTypedPayloadMapper {
    /**
     * Any class without a branch, and a watch-history value whose payload is of the wrong type,
     * both give null, so that row gets no grid payload.
     */
    override fun invoke(value: ArrowNextTyped<*>): GridTypedPayload? {
        // The when compares Class objects by equality, so only the exact class matches; a subclass
        // of a listed class falls through to else.
        return when (value.clazz) {
            // PaginationImpl(offset = 0) keeps the constructor's default limit, and a null name
            // becomes an empty title, never null.
            RecommendationImpl.PersonalRecommendations::class.java -> GridTypedPayload.PersonalRecommendationsPayload(
                pagination = PaginationImpl(offset = 0),
                className = value.clazz.simpleName,
                title = value.payload.name ?: ""
            )

            // The safe cast yields null when the payload is not BannerCollectionItems, so the grid
            // is built without a feed instead of failing; the banner branches below behave the
            // same way.
            RecommendationImpl.Banner.CollectionItem::class.java -> GridTypedPayload.BannerCollectionItemsPayload(
                pagination = PaginationImpl(offset = 0),
                className = value.clazz.simpleName,
                title = value.payload.name ?: "",
                feed = (value.payload as? GridPayload.BannerCollectionItems)?.feed
            )

            // Favourite channels and watch history page by cursor, with a PageImpl instead of
            // PaginationImpl.
            RecommendationImpl.FavoriteChannel::class.java -> GridTypedPayload.FavoriteChannelsPayload(
                pagination = PageImpl(),
                className = value.clazz.simpleName,
                title = value.payload.name ?: ""
            )

            // A payload of another type gives an empty feedId rather than null, unlike the
            // nullable feed of the banner branches.
            RecommendationImpl.VodCollection::class.java -> GridTypedPayload.VodCollectionsPayload(
                pagination = PaginationImpl(offset = 0),
                className = value.clazz.simpleName,
                feedId = (value.payload as? GridPayload.GridVodCollection?)?.feedId ?: "",
                title = value.payload.name ?: ""
            )

            RecommendationImpl.Banner.IpVodImpl::class.java -> GridTypedPayload.BannerIpVodPayload(
                pagination = PaginationImpl(offset = 0),
                className = value.clazz.simpleName,
                title = value.payload.name ?: "",
                feed = (value.payload as? GridPayload.GridVOD)?.feed
            )

            // Here a payload that is not GridWatchHistory makes the whole result null; inside run,
            // a null name, feedId or afterTime each become an empty string.
            RecommendationImpl.WatchHistory::class.java -> (value.payload as? GridPayload.GridWatchHistory)?.run {
                GridTypedPayload.WatchHistoryPayload(
                    pagination = PageImpl(),
                    className = value.clazz.simpleName,
                    title = name ?: "",
                    feedId = feedId ?: "",
                    afterTime = afterTime ?: ""
                )
            }


            RecommendationImpl.Banner.BroadCastProgram::class.java -> GridTypedPayload.BroadcastProgramPayload(
                pagination = PaginationImpl(offset = 0),
                className = value.clazz.simpleName,
                title = value.payload.name ?: "",
                feed = (value.payload as? GridPayload.BannerBroadcastProgram)?.feed
            )

            RecommendationImpl.Banner.Channel::class.java -> GridTypedPayload.BannerChannelPayload(
                pagination = PaginationImpl(offset = 0),
                className = value.clazz.simpleName,
                title = value.payload.name ?: "",
                feed = (value.payload as? GridPayload.BannerChannel?)?.feed
            )

            // Film rows open the VOD screen's grids: the films of the row's feed, and the catch-up
            // grid in pages of 20.
            RecommendationImpl.Film.IpVodImpl::class.java -> GridTypedPayload.Vod.IpVodItems(
                pagination = PaginationImpl(offset = 0),
                className = IpVod::class.java.simpleName,
                title = value.payload.name ?: "",
                feedId = (value.payload as? GridPayload.GridVOD)?.feedId,
                vodTypes = listOf(VodType.MOVIE, VodType.SERIAL_WITHOUT_SEASON, VodType.SERIAL_WITH_SEASON)
            )

            // Unlike the film branch, whose feedId stays null on a mismatched payload, catch-up
            // falls back to an empty feedId.
            RecommendationImpl.Film.Catchup::class.java -> GridTypedPayload.Vod.CatchupItems(
                pagination = PaginationImpl(limit = 20, offset = 0),
                className = value.clazz.simpleName,
                title = value.payload.name ?: "",
                feedId = (value.payload as? GridPayload.GridCatchup)?.feedId ?: ""
            )

            // Genres pass no className, only pagination and title.
            RecommendationImpl.Genre::class.java -> GridTypedPayload.AllGenresPayload(
                pagination = PaginationImpl(offset = 0),
                title = value.payload.name ?: ""
            )

            else -> null
        }
    }
}
