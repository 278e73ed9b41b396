/*
 * Defines the closed set of card kinds that a search result can hold: broadcast events, on-demand
 * titles, channels, program groups and persons. Callers branch on the sealed hierarchy with
 * exhaustive `when`, so adding a subclass forces every such branch to handle it. Each card is an
 * immutable data class, so equality and copying follow its constructor fields.
 */
package com.zenrorio.search.model

import com.zenrorio.blackout.tv.constant.ProgramTimeType
import com.zenrorio.common.model.TimeExpireItem
import com.zenrorio.common.model.TimeItem
import com.zenrorio.common.model.TimeProgressItem
import com.zenrorio.persons.model.Person
import com.zenrorio.showcase.recommendations.IpVod
import com.zenrorio.tv.model.CardEpgEvent
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.ChannelIds
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel

sealed class SearchCardObject {

    /**
     * Shared base for timed broadcast cards, with both subclasses carrying the same start, end and
     * catch-up expiry fields.
     */
    sealed class SearchEpg : SearchCardObject(), CardEpgEvent,
            TimeProgressItem, TimeExpireItem, TimeItem {
        /**
         * Nullable, so a card may have no link.
         */
        abstract val link: String?

        abstract val channelName: String
        abstract val channelContentId: String

        /**
         * Has the same fields as SearchProgram except `cuOnly`, so the card kind itself tells the
         * two apart.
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
                override val part: Int? = null
        ) : SearchEpg()

        /**
         * `cuOnly` is a required flag here, while SearchProgramGroup defaults it to false.
         */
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
                override val part: Int? = null
        ) : SearchEpg()
    }

    /**
     * Film and serial cards have identical fields; only the subclass tells them apart.
     */
    sealed class SearchVod : SearchCardObject(), IpVod {
        /**
         * `position` defaults to 0 when no position is given.
         */
        data class SearchFilm(
                override val metadataId: String,
                override val name: String,
                override val posterUrl: String,
                override val monetizationLabel: MonetizationLabel?,
                override val vodType: VodType?,
                override val position: Int = 0
        ) : SearchVod()

        data class SearchSerial(
                override val metadataId: String,
                override val name: String,
                override val posterUrl: String,
                override val monetizationLabel: MonetizationLabel?,
                override val vodType: VodType?,
                override val position: Int = 0
        ) : SearchVod()
    }

    /**
     * Channel id members are forwarded to the wrapped `channel`, and equality depends only on that
     * channel.
     */
    data class SearchChannel(val channel: Channel) : SearchCardObject(), ChannelIds by channel

    /**
     * Has no start or end time fields of its own, unlike the SearchEpg cards, though it still
     * implements TimeItem.
     */
    data class SearchProgramGroup(
            val link: String?,
            val name: String,
            val channelName: String,
            val channelContentId: String,
            val showId: String?,
            val posterUrl: String,
            val cuOnly: Boolean = false) : SearchCardObject(), TimeItem

    /**
     * `postId` must be passed explicitly even when null, while `post`, `birthday` and `fullName`
     * default to null.
     */
    data class SearchPerson(
            override val id: String,
            override val posterUrl: String,
            override val name: String,
            override val post: String? = null,
            override val birthday: String? = null,
            override val fullName: String? = null,
            override val postId: String?
    ) : SearchCardObject(), Person
}
