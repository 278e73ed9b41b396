/*
 * Defines the closed set of result kinds that search can return: channels, broadcasts (programs
 * and catch-ups), program groups, VOD films and serials, and people. Each kind implements the
 * interfaces imported here under local aliases, so a result can be passed wherever those types are
 * expected. A `when` over SearchItem, SearchBroadcast or SearchVod can cover every case because
 * all three are sealed. Every variant is a data class, so equality, hashing and copy go by its
 * constructor properties.
 */
package app.search3

import util.format.Timed as BroadcastDetails
import com.zenrorio.common.model.TimeItem as BroadcastGroupJobInfo
import util.format.TimeRange as BroadcastInfo
import app.epg.model.ChannelDetails as BroadcastJobInfo
import app.epg.model.Channel2 as Channel
import app.person.Person
import app.tv.vod.VodItem
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel

sealed class SearchItem {

    /**
     * Channel members are delegated to the wrapped channel, but isUnpaid is overridden, so the
     * constructor flag is reported instead of the channel's own value.
     */
    data class SearchChannel(
        val channel: Channel,
        override val isUnpaid: Boolean,
    ) : SearchItem(), Channel by channel

    /**
     * Broadcast variants implement four interfaces at once; channelContentId and link are declared
     * here because none of those interfaces supplies them.
     */
    sealed class SearchBroadcast : SearchItem(), BroadcastJobInfo, BroadcastInfo, BroadcastDetails,
        BroadcastGroupJobInfo {
        abstract val channelContentId: String

        abstract val link: String?

        data class SearchProgram(
            override val link: String?,
            override val name: String,
            override val channelName: String,
            override val channelContentId: String,
            override val showId: String?,
            override val posterUrl: String,
            override val startTime: Long,
            override val endTime: Long,
            override val catchupExpireTime: Long?,
            override val channelID: String?,
            val cuOnly: Boolean,
            override val seasonNumber: Int? = null,
            override val episodeNumber: Int? = null,
            override val part: Int? = null,
        ) : SearchBroadcast() {
            // Reads catchupExpireTime on each access and is null whenever it is null.
            val cuExpiresMillis: Long?
                get() = catchupExpireTime
        }

        /**
         * Has the same fields as SearchProgram except the cuOnly flag.
         */
        data class SearchCatchup(
            override val link: String?,
            override val name: String,
            override val channelName: String,
            override val channelContentId: String,
            override val showId: String?,
            override val posterUrl: String,
            override val startTime: Long,
            override val endTime: Long,
            override val catchupExpireTime: Long?,
            override val channelID: String?,
            override val seasonNumber: Int? = null,
            override val episodeNumber: Int? = null,
            override val part: Int? = null,
        ) : SearchBroadcast() {
            val cuExpiresMillis: Long?
                get() = catchupExpireTime
        }
    }

    /**
     * Holds the show-level fields of a broadcast without start, end, expiry or channelID, and
     * takes only BroadcastGroupJobInfo from the broadcast interfaces.
     */
    data class SearchProgramGroup(
        val link: String?,
        val name: String,
        val channelName: String,
        val channelContentId: String,
        val showId: String?,
        val posterUrl: String,
        val cuOnly: Boolean,
    ) : SearchItem(), BroadcastGroupJobInfo

    /**
     * In both VOD variants, coverUrl and type are computed from metadataId and vodType on each
     * access rather than stored.
     */
    sealed class SearchVod : SearchItem(), VodItem {
        data class SearchFilm(
            val metadataId: String,
            override val name: String,
            override val posterUrl: String,
            override val monetizationLabel: MonetizationLabel?,
            val vodType: VodType?,
            override val position: Int,
        ) : SearchVod() {
            override val coverUrl: String
                get() = metadataId

            override val type: VodType?
                get() = vodType
        }

        data class SearchSerial(
            val metadataId: String,
            override val name: String,
            override val posterUrl: String,
            override val monetizationLabel: MonetizationLabel?,
            val vodType: VodType?,
            override val position: Int,
        ) : SearchVod() {
            override val coverUrl: String
                get() = metadataId

            override val type: VodType?
                get() = vodType
        }
    }

    /**
     * post, birthday and fullName default to null, but postId has no default and must always be
     * passed, even as null.
     */
    data class SearchPerson(
        override val id: String,
        override val posterUrl: String,
        override val name: String,
        override val post: String? = null,
        override val birthday: String? = null,
        override val fullName: String? = null,
        override val postId: String?
    ) : SearchItem(), Person
}
