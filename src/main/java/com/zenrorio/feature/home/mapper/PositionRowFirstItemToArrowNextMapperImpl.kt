/*
 * Chooses the "next" arrow for a home row from the runtime type of the row's first content item.
 * Each recognised recommendation type yields either a VerticalArrowNext or a HorizontalArrowNext.
 * The arrow is tagged with that item's class and a GridPayload built from the row's name and, in
 * most branches, its id. Several branches also embed a GridFeed made from the row's id, name and
 * position with a fixed feed type. Rows with null or empty content, or with an unrecognised first
 * item, get no arrow.
 */
package com.zenrorio.feature.home.mapper

import com.zenrorio.feature.grid.GridFeed
import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.showcase.constant.RecommendationRowType
import com.zenrorio.showcase.model.PositionRowImpl
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.tools.helpers.model.ArrowNextTyped
import com.zenrorio.tools.helpers.model.ArrowNextTyped.HorizontalArrowNext
import com.zenrorio.tools.helpers.model.ArrowNextTyped.VerticalArrowNext

/**
 * Stateless, so one instance can serve any number of rows.
 */
class PositionRowFirstItemToArrowNextMapperImpl : PositionRowFirstItemToArrowNextMapper {

    /**
     * Only the first element is inspected, so a row is classified by whatever item comes first,
     * and an empty list gives null through firstOrNull. WatchHistory, FavoriteChannel and
     * PersonalRecommendations payloads carry just the row name. Genre passes the name, the id and
     * two positional flags, false then true. Film and Banner IpVodImpl both produce GridVOD, but
     * only the banner variant adds a GridFeed (UNKNOWN type). Catchup's feed is CATCH_UP with a
     * null paginationUrl. Banner collection items use COLLECTION, while broadcast programs and
     * channels use UNKNOWN.
     */
    override operator fun invoke(value: PositionRowImpl): ArrowNextTyped<*>? =
        when (value.content?.firstOrNull()) {
            is RecommendationImpl.WatchHistory -> VerticalArrowNext(
                RecommendationImpl.WatchHistory::class.java,
                GridPayload.GridWatchHistory(value.name)
            )
            is RecommendationImpl.Genre -> VerticalArrowNext(
                RecommendationImpl.Genre::class.java,
                GridPayload.GridGenre(value.name, value.id, false, true)
            )
            is RecommendationImpl.Film.IpVodImpl -> VerticalArrowNext(
                RecommendationImpl.Film.IpVodImpl::class.java,
                GridPayload.GridVOD(
                    name = value.name,
                    feedId = value.id
                )
            )
            is RecommendationImpl.FavoriteChannel -> HorizontalArrowNext(
                RecommendationImpl.FavoriteChannel::class.java,
                GridPayload.GridFavorite(value.name)
            )
            is RecommendationImpl.Film.Catchup -> HorizontalArrowNext(
                RecommendationImpl.Film.Catchup::class.java,
                GridPayload.GridCatchup(
                    name = value.name,
                    feedId = value.id,
                    feed = GridFeed(
                        id = value.id,
                        name = value.name,
                        position = value.position,
                        feedType = RecommendationRowType.CATCH_UP,
                        paginationUrl = null
                    )
                )
            )
            is RecommendationImpl.VodCollection -> HorizontalArrowNext(
                RecommendationImpl.VodCollection::class.java,
                GridPayload.GridVodCollection(
                    name = value.name,
                    feedId = value.id
                )
            )
            is RecommendationImpl.Banner.IpVodImpl -> VerticalArrowNext(
                RecommendationImpl.Banner.IpVodImpl::class.java,
                GridPayload.GridVOD(
                    name = value.name,
                    feedId = value.id,
                    feed = GridFeed(
                        id = value.id,
                        name = value.name,
                        position = value.position,
                        feedType = RecommendationRowType.UNKNOWN,
                        paginationUrl = null
                    )
                )
            )
            is RecommendationImpl.Banner.CollectionItem -> HorizontalArrowNext(
                RecommendationImpl.Banner.CollectionItem::class.java,
                GridPayload.BannerCollectionItems(
                    name = value.name,
                    feed = GridFeed(
                        id = value.id,
                        name = value.name,
                        feedType = RecommendationRowType.COLLECTION,
                        position = value.position
                    )
                )
            )
            is RecommendationImpl.Banner.BroadCastProgram -> HorizontalArrowNext(
                RecommendationImpl.Banner.BroadCastProgram::class.java,
                GridPayload.BannerBroadcastProgram(
                    name = value.name,
                    feed = GridFeed(
                        id = value.id,
                        name = value.name,
                        feedType = RecommendationRowType.UNKNOWN,
                        position = value.position
                    )
                )
            )
            is RecommendationImpl.Banner.Channel -> HorizontalArrowNext(
                RecommendationImpl.Banner.Channel::class.java,
                GridPayload.BannerChannel(
                    name = value.name,
                    feed = GridFeed(
                        id = value.id,
                        name = value.name,
                        feedType = RecommendationRowType.UNKNOWN,
                        position = value.position
                    )
                )
            )
            is RecommendationImpl.PersonalRecommendations -> VerticalArrowNext(
                RecommendationImpl.PersonalRecommendations::class.java,
                GridPayload.PersonalRecommendations(value.name)
            )
            else -> null
        }
}
