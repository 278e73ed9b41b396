/*
 * Showcase rows hold items of these classes. Each item has a position, posterUrl and name, which
 * each subclass maps from its own fields. The nested sealed Film and Banner groups gather archive
 * and VOD film items and banner items. Several classes also take on outside interfaces
 * (ChannelIds, IpVod, GenrePosition, WatchHistoryItem, VodItem, EpgEvent) so they can be passed to
 * code working on those types, mostly by pointing the interface's members at fields they already
 * hold.
 */
package com.zenrorio.showcase.recommendations

import com.zenrorio.watch.history.WatchHistoryItem
import app.epg.model.Channel2
import app.tv.vod.VodItem
import com.zenrorio.serials.contentcard.model.history.constant.WatchStatus
import com.zenrorio.tv.model.Channel as TvChannel
import com.zenrorio.tv.model.ChannelIds
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.tv.programs.DTOProgram
import com.zenrorio.vod.model.GenrePosition
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel

/**
 * An item of a showcase row (home, films, serials, kids): its place in the row, its card image and
 * title. Sealed, so a row's kind follows from the class of its items.
 */
sealed class RecommendationImpl {
    /**
     * The item's place in its row. Most subclasses take it from the constructor; ChannelItem takes
     * it from programListNumber.
     */
    abstract val position: Int
    abstract val posterUrl: String?
    abstract val name: String?

    /**
     * A channel of the favourites row, created with its index in that row; it names the channel by
     * its MDS id.
     */
    class FavoriteChannel(
        id: Int,
        val cover: String?,
        override val name: String?,
        val isNew: Boolean,
        val relationships: RecommendationRelation.Channel?,
    ) : RecommendationImpl(), ChannelIds {
        // The primary constructor's id is the row index, not a channel id; the channel's id comes
        // from relationships instead.
        override val position: Int = id
        override val posterUrl: String?
            get() = cover
        // Reads the MDS id held in the relation, and is null when relationships is null. contentId
        // and serviceID are always null here, so this id alone names the channel.
        override val id: String?
            get() = relationships?.channel
        override val contentId: String?
            get() = null
        override val serviceID: String?
            get() = null

        /** The channel itself, where the item was made from one (the favourite channels grid). */
        var channel: Channel2? = null
            // Only the secondary constructor sets it; items made with the primary one keep null.
            private set

        // Example: ("42", 3, url, ch) gives position 3 and cover url, copies name and isNew from
        // ch, and wraps "42" in a new relation whose first argument is null.
        constructor(id: String?, position: Int, posterUrl: String?, channel: Channel2) :
            this(position, posterUrl, channel.name, channel.isNew, RecommendationRelation.Channel(null, id)) {
            this.channel = channel
        }
    }

    data class Genre(
        val id: String,
        override val position: Int,
        override val posterUrl: String,
        override val name: String,
        override val itemsUrl: String?,
        override val itemsForMainUrl: String?,
        override val itemsForSerialsUrl: String?,
    ) : RecommendationImpl(), GenrePosition {
        /**
         * GenrePosition's strId is the genre's own id.
         */
        override val strId: String
            get() = id
    }

    data class VodCollection(
        override val posterUrl: String?,
        override val name: String?,
        override val position: Int,
        val collectionId: String,
    ) : RecommendationImpl()

    /**
     * A film or episode the user started. An episode opens its serial (showId), anything else the
     * item itself (metadataId): that is loadDataId.
     */
    data class WatchHistory(
        override val position: Int,
        val imagePosterUrl: String,
        val relations: RecommendationRelation.IpVod,
        override val duration: Long?,
        override val progressInSeconds: Int,
        override val seasonNumber: Int?,
        override val episodeNumber: Int?,
        val episodePart: String?,
        val watchStatus: WatchStatus?,
        override val name: String,
        override val metadataId: String,
        override val vodType: VodType,
        override val posterUrl: String?,
        override val monetizationLabel: MonetizationLabel?,
        val showId: String?,
    ) : RecommendationImpl(), IpVod, WatchHistoryItem {
        /**
         * There is no separate vertical poster: the history item's vertical poster is the same
         * posterUrl.
         */
        override val verticalPosterUrl: String?
            get() = posterUrl
        val relation: RecommendationRelation.IpVod
            get() = relations
        /**
         * Example: showId "s1" with metadataId "m9" gives "s1"; with showId null it gives "m9".
         */
        val loadDataId: String
            get() = showId ?: metadataId
    }

    data class PersonalRecommendations(
        override val position: Int,
        val verticalPosterUrl: String,
        val id: String,
        override val name: String?,
        override val monetizationLabel: MonetizationLabel?,
        override val vodType: VodType?,
    ) : RecommendationImpl(), IpVod {
        /**
         * posterUrl returns the vertical poster, and the item's id serves as IpVod's metadataId.
         */
        override val posterUrl: String
            get() = verticalPosterUrl
        override val metadataId: String
            get() = id
    }

    sealed class Film : RecommendationImpl() {

        /** A past programme that can be watched from the archive. */
        data class Catchup(
            override val position: Int,
            val relationships: RecommendationRelation.BroadcastProgram?,
            val epgEvent: EpgEvent,
        ) : Film(), EpgEvent by epgEvent {
            /**
             * name and posterUrl read the wrapped event, like the EpgEvent members that delegation
             * forwards to it.
             */
            override val name: String?
                get() = epgEvent.name
            override val posterUrl: String?
                get() = epgEvent.posterUrl
        }

        data class IpVodImpl(
            override val position: Int,
            override val posterUrl: String,
            override val metadataId: String?,
            val title: String?,
            override val monetizationLabel: MonetizationLabel?,
            override val vodType: VodType?,
        ) : Film(), IpVod, VodItem {
            /**
             * A null title becomes an empty name.
             */
            override val name: String
                get() = title.orEmpty()
            /**
             * coverUrl returns the metadata id, or an empty string when that id is null.
             */
            override val coverUrl: String
                get() = metadataId.orEmpty()
            /**
             * VodItem's type is the same vodType.
             */
            override val type: VodType?
                get() = vodType
        }
    }

    /** An item of a banner row: the server's recommendation, shown for showTime seconds. */
    sealed class Banner : RecommendationImpl() {

        data class BroadCastProgram(
            override val position: Int,
            val relationships: RecommendationRelation.BroadcastProgram?,
            val program: DTOProgram,
            val showTime: Int?,
            override val posterUrl: String?,
        ) : Banner() {
            /**
             * The banner's name is its programme's name; its poster is given separately.
             */
            override val name: String?
                get() = program.name
        }

        data class Promotion(
            override val position: Int,
            override val posterUrl: String?,
            override val name: String?,
            val description: String?,
            val relationships: RecommendationRelation.Promotion?,
            val showTime: Int?,
            val bannerUrl: String?,
            val imageUrl: String?,
        ) : Banner()

        data class IpVodImpl(
            override val position: Int,
            override val posterUrl: String?,
            override val name: String?,
            override val monetizationLabel: MonetizationLabel?,
            override val vodType: VodType?,
            val relationships: RecommendationRelation.IpVod?,
            val showTime: Int?,
        ) : Banner(), IpVod {
            /**
             * The metadata id comes from the relation, and is null when there is none.
             */
            override val metadataId: String?
                get() = relationships?.vodMetadata
        }

        /** A channel banner; it names the channel by its MDS id. */
        data class Channel(
            override val position: Int,
            val thumbnailUrl: String?,
            override val name: String?,
            val relationships: RecommendationRelation.Channel?,
            val showTime: Int? = null,
        ) : Banner(), ChannelIds {
            /**
             * The thumbnail serves as the poster. id reads the relation's channel as in
             * FavoriteChannel, and contentId and serviceID are null here as well.
             */
            override val posterUrl: String?
                get() = thumbnailUrl
            override val id: String?
                get() = relationships?.channel
            override val contentId: String?
                get() = null
            override val serviceID: String?
                get() = null
        }

        /**
         * Unlike the other banners it has no showTime. It takes its position from
         * programListNumber, its poster from the channel, and its name from title.
         */
        data class ChannelItem(
            val id: String,
            val programListNumber: Int,
            val title: String,
            val channel: TvChannel,
            val isAvailable: Boolean,
        ) : Banner() {
            override val position: Int
                get() = programListNumber
            override val posterUrl: String?
                get() = channel.posterUrl
            override val name: String
                get() = title
        }

        data class CollectionItem(
            override val position: Int,
            override val posterUrl: String?,
            override val name: String?,
            val relationships: RecommendationRelation.CollectionVod?,
            val showTime: Int?,
        ) : Banner()

        data class ServicePackageItem(
            override val position: Int,
            override val posterUrl: String?,
            override val name: String?,
            val code: String?,
            val showTime: Int?,
        ) : Banner()
    }
}
