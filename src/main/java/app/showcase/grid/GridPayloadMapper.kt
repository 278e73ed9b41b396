/*
 * Turns a row's next-arrow descriptor, a GridArrowNext, into the typed grid payload for that row's
 * kind by comparing the Class object stored in clazz against a fixed list of recommendation
 * classes. The match uses Class equality, so a subclass of a listed class falls through to null,
 * unlike the is-checks in RecommendationRowMapper. Each branch copies the row name as the title
 * and sets a starting page. Most branches then cast the untyped payload to the GridPayload subtype
 * that RecommendationRowMapper builds for that class, and read a feed or feed id from it.
 */
package app.showcase.grid

import app.rows.GridArrowNext
import com.zenrorio.common.serialization.meta.PageImpl
import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.feature.grid.GridPayload
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.showcase.recommendations.IpVod
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.VodType

// From GridArrowNext to GridTypedPayload
class GridPayloadMapper : PayloadConverter {

    /**
     * Returns null for any clazz without a branch, and for a watch-history row whose payload is
     * not GridWatchHistory; every other matched class always yields a payload.
     */
    override fun convert(value: GridArrowNext): GridTypedPayload? {
        val payload: GridTypedPayload? = when (value.clazz) {
            RecommendationImpl.PersonalRecommendations::class.java -> {
                // className is the nested class's simple name, such as
                // "PersonalRecommendations", so every row of one type shares it. A null row name
                // becomes an empty title here and in the branches below.
                GridTypedPayload.PersonalRecommendationsPayload(
                    pagination = PaginationImpl(offset = 0),
                    className = value.clazz.simpleName,
                    title = value.payload.name ?: ""
                )
            }
            RecommendationImpl.Banner.CollectionItem::class.java -> {
                // If the payload is not BannerCollectionItems, the safe cast gives null and the
                // payload is still built with a null feed. The other banner branches below behave
                // the same way on a mismatched payload.
                GridTypedPayload.BannerCollectionItemsPayload(
                    pagination = PaginationImpl(offset = 0),
                    className = value.clazz.simpleName,
                    title = value.payload.name ?: "",
                    feed = (value.payload as? GridPayload.BannerCollectionItems)?.feed
                )
            }
            RecommendationImpl.FavoriteChannel::class.java -> {
                // Favorite channels and watch history start from a default PageImpl rather than a
                // PaginationImpl at offset 0, so their first page comes from PageImpl's own
                // defaults.
                GridTypedPayload.FavoriteChannelsPayload(
                    pagination = PageImpl(),
                    className = value.clazz.simpleName,
                    title = value.payload.name ?: ""
                )
            }
            RecommendationImpl.VodCollection::class.java -> {
                // A mismatched payload turns feedId into an empty string, so this branch always
                // returns a payload even when the feed id is unknown.
                GridTypedPayload.VodCollectionsPayload(
                    pagination = PaginationImpl(offset = 0),
                    className = value.clazz.simpleName,
                    title = value.payload.name ?: "",
                    feedId = (value.payload as? GridPayload.GridVodCollection)?.feedId ?: ""
                )
            }
            RecommendationImpl.Banner.IpVodImpl::class.java -> {
                // This banner branch reads the GridFeed carried by GridVOD. The Film.IpVodImpl
                // branch below receives the same payload type but reads only its feedId.
                GridTypedPayload.BannerIpVodPayload(
                    pagination = PaginationImpl(offset = 0),
                    className = value.clazz.simpleName,
                    title = value.payload.name ?: "",
                    feed = (value.payload as? GridPayload.GridVOD)?.feed
                )
            }
            // This is the one matched branch that can return null: when the payload is not
            // GridWatchHistory, let is skipped. RecommendationRowMapper sets only name on
            // GridWatchHistory, so feedId and afterTime come from that class's constructor
            // defaults, and any null among them becomes an empty string here.
            RecommendationImpl.WatchHistory::class.java -> {
                (value.payload as? GridPayload.GridWatchHistory)?.let {
                    GridTypedPayload.WatchHistoryPayload(
                        pagination = PageImpl(),
                        className = value.clazz.simpleName,
                        title = it.name ?: "",
                        feedId = it.feedId ?: "",
                        afterTime = it.afterTime ?: ""
                    )
                }
            }
            RecommendationImpl.Banner.BroadCastProgram::class.java -> {
                GridTypedPayload.BroadcastProgramPayload(
                    pagination = PaginationImpl(offset = 0),
                    className = value.clazz.simpleName,
                    title = value.payload.name ?: "",
                    feed = (value.payload as? GridPayload.BannerBroadcastProgram)?.feed
                )
            }
            RecommendationImpl.Banner.ChannelItem::class.java -> {
                GridTypedPayload.BannerChannelPayload(
                    pagination = PaginationImpl(offset = 0),
                    className = value.clazz.simpleName,
                    title = value.payload.name ?: "",
                    feed = (value.payload as? GridPayload.BannerChannel)?.feed
                )
            }
            // Film rows open the VOD screen's grids: the films of the row's feed, and the catch-up
            // grid in pages of 20.
            RecommendationImpl.Film.IpVodImpl::class.java -> {
                // className is IpVod's simple name instead of value.clazz's, so film rows are
                // keyed as IpVod, not as Film.IpVodImpl. feedId has no empty-string fallback and
                // stays null when the payload is not GridVOD. The list passes movies and both
                // serial forms, with and without seasons.
                GridTypedPayload.Vod.IpVodItems(
                    pagination = PaginationImpl(offset = 0),
                    className = IpVod::class.java.simpleName,
                    title = value.payload.name ?: "",
                    feedId = (value.payload as? GridPayload.GridVOD)?.feedId,
                    vodTypes = listOf(VodType.MOVIE, VodType.SERIAL_WITHOUT_SEASON, VodType.SERIAL_WITH_SEASON)
                )
            }
            RecommendationImpl.Film.Catchup::class.java -> {
                // Only feedId is read. The GridFeed that RecommendationRowMapper attaches to
                // GridCatchup, including its CATCH_UP type, is not used when building this
                // payload.
                GridTypedPayload.Vod.CatchupItems(
                    pagination = PaginationImpl(limit = 20, offset = 0),
                    className = value.clazz.simpleName,
                    title = value.payload.name ?: "",
                    feedId = (value.payload as? GridPayload.GridCatchup)?.feedId ?: ""
                )
            }
            RecommendationImpl.Genre::class.java -> {
                // There is no className here, and the id set on GridGenre is not read. Every
                // genre row therefore maps to the same all-genres payload, differing only by
                // title.
                GridTypedPayload.AllGenresPayload(
                    pagination = PaginationImpl(offset = 0),
                    title = value.payload.name ?: ""
                )
            }
            RecommendationImpl.Banner.ServicePackageItem::class.java -> {
                GridTypedPayload.BannerServiceItemsPayload(
                    pagination = PaginationImpl(offset = 0),
                    className = value.clazz.simpleName,
                    title = value.payload.name ?: "",
                    feed = (value.payload as? GridPayload.BannerServiceItems)?.feed
                )
            }
            else -> null
        }
        return payload
    }
}
