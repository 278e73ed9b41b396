/*
 * Builds the next-arrow descriptor for a positioned recommendation row, choosing the row's kind
 * from its first content item. Each kind fixes three things: vertical or horizontal orientation,
 * the class literal that GridPayloadMapper later matches by equality, and the GridPayload subtype
 * that carries the row's name, id and position. The two mappers must therefore agree on the
 * class-to-payload pairs. A row with null or empty content, or whose first item fits no branch,
 * yields null.
 */
package app.showcase.grid

import app.rows.GridArrowNext
import app.rows.GridArrowNext.HorizontalArrowNext
import app.rows.GridArrowNext.VerticalArrowNext
import com.zenrorio.showcase.model.PositionRowImpl as PositionRow
import com.zenrorio.feature.grid.GridFeed
import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.showcase.constant.RecommendationRowType
import com.zenrorio.showcase.recommendations.RecommendationImpl

/**
 * A converter for all recommendation rows.
 */
class RecommendationRowMapper : ArrowNextMapper {

    /**
     * The branches use is-checks, so a subclass of a listed item type still matches. The class
     * literal written into the result is always the listed class itself, which keeps it equal to a
     * key GridPayloadMapper compares against. Watch history, favorites and personal
     * recommendations carry only the name. For example, a row named "Drama" whose first item is a
     * Genre becomes a VerticalArrowNext holding GridGenre with name "Drama", groupId set to the
     * row id and isArrowNext true. GridPayloadMapper then turns it into an AllGenresPayload titled
     * "Drama".
     */
    override fun convert(value: PositionRow): GridArrowNext? {
        // The row type is decided by its first item
        val item = value.content?.firstOrNull() ?: return null
        // The class passed as the first argument is the key GridPayloadMapper switches on, so a
        // new item type here needs a matching branch there. Watch history, genres, both IpVodImpl
        // kinds and personal recommendations are vertical, and the rest are horizontal. The row id
        // goes into a different field per payload: groupId, feedId or GridFeed.id.
        // Film.IpVodImpl and Banner.IpVodImpl both build GridVOD, but only the banner one carries
        // a GridFeed, typed UNKNOWN. Catch-up, collection and service rows get CATCH_UP,
        // COLLECTION and SERVICES.
        return when (item) {
            is RecommendationImpl.WatchHistory -> VerticalArrowNext(
                RecommendationImpl.WatchHistory::class.java,
                GridPayload.GridWatchHistory(name = value.name)
            )
            is RecommendationImpl.Genre -> VerticalArrowNext(
                RecommendationImpl.Genre::class.java,
                GridPayload.GridGenre(
                    name = value.name,
                    groupId = value.id,
                    isArrowNext = true
                )
            )
            is RecommendationImpl.Film.IpVodImpl -> VerticalArrowNext(
                RecommendationImpl.Film.IpVodImpl::class.java,
                GridPayload.GridVOD(name = value.name, feedId = value.id)
            )
            is RecommendationImpl.FavoriteChannel -> HorizontalArrowNext(
                RecommendationImpl.FavoriteChannel::class.java,
                GridPayload.GridFavorite(name = value.name)
            )
            is RecommendationImpl.Film.Catchup -> HorizontalArrowNext(
                RecommendationImpl.Film.Catchup::class.java,
                GridPayload.GridCatchup(
                    name = value.name,
                    feedId = value.id,
                    feed = GridFeed(
                        value.id,
                        value.name,
                        value.position,
                        RecommendationRowType.CATCH_UP,
                        null
                    )
                )
            )
            is RecommendationImpl.VodCollection -> HorizontalArrowNext(
                RecommendationImpl.VodCollection::class.java,
                GridPayload.GridVodCollection(name = value.name, feedId = value.id)
            )
            is RecommendationImpl.Banner.IpVodImpl -> VerticalArrowNext(
                RecommendationImpl.Banner.IpVodImpl::class.java,
                GridPayload.GridVOD(
                    name = value.name,
                    feedId = value.id,
                    feed = GridFeed(
                        value.id,
                        value.name,
                        value.position,
                        RecommendationRowType.UNKNOWN,
                        null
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
                        position = value.position,
                        feedType = RecommendationRowType.COLLECTION
                    )
                )
            )
            is RecommendationImpl.Banner.ServicePackageItem -> HorizontalArrowNext(
                RecommendationImpl.Banner.ServicePackageItem::class.java,
                GridPayload.BannerServiceItems(
                    name = value.name,
                    feed = GridFeed(
                        id = value.id,
                        name = value.name,
                        position = value.position,
                        feedType = RecommendationRowType.SERVICES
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
                        position = value.position,
                        feedType = RecommendationRowType.UNKNOWN
                    )
                )
            )
            is RecommendationImpl.Banner.ChannelItem -> HorizontalArrowNext(
                RecommendationImpl.Banner.ChannelItem::class.java,
                GridPayload.BannerChannel(
                    name = value.name,
                    feed = GridFeed(
                        id = value.id,
                        name = value.name,
                        position = value.position,
                        feedType = RecommendationRowType.UNKNOWN
                    )
                )
            )
            is RecommendationImpl.PersonalRecommendations -> VerticalArrowNext(
                RecommendationImpl.PersonalRecommendations::class.java,
                GridPayload.PersonalRecommendations(name = value.name)
            )
            else -> null
        }
    }
}
