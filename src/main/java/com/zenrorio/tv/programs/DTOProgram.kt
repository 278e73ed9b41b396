package com.zenrorio.tv.programs

import app.epg.model.ScheduledItem
import com.zenrorio.common.serialization.SerialData
import dev.drewhamilton.poko.Poko
import kotlinx.serialization.Serializable

/**
 * Poko builds equals, hashCode and toString from the four constructor properties only. Every
 * override below is derived from them on read and never stored.
 */
@Poko
@Serializable
class DTOProgram(
    override val id: String,
    override val type: String,
    val attributes: AttrProgram,
    val relationships: RelationProgram,
) : SerialData(), ScheduledItem {

    // Serialized, but left out of equals, hashCode and toString
    override val channelName: String? = null

    override val name: String?
        get() = attributes.name

    /**
     * Not cached: each read of startTime or endTime runs parseTime on the raw attribute string
     * again.
     */
    override val startTime: Long
        get() = parseTime(attributes.startTime)

    override val endTime: Long
        get() = parseTime(attributes.endTime)

    override val description: String?
        get() = attributes.description

    /**
     * Same value as id, because there is no separate code field.
     */
    override val code: String
        get() = id
    override val episodeNumber: Int?
        get() = attributes.part

    override val seasonNumber: Int?
        get() = attributes.seasonNumber

    override val year: Int?
        get() = attributes.episodeNumber
    override val order: Int?
        get() = attributes.ageRating
    override val rating: String?
        get() = attributes.posterUrl

    override val isEncrypted: Boolean
        get() = attributes.isBlackoutSo
    override val isAvailable: Boolean
        get() = attributes.isBlackoutLive
    override val isLive: Boolean
        get() = attributes.isBlackoutCu
    override val channelId: String
        get() = relationships.channel.data.id
    override val showId: String
        get() = relationships.show.data.id
    override val owner: String?
        get() = attributes.blackoutCuStart

    override val startTimeMillis: Long?
        get() = attributes.catchupExpireTimeString?.let { parseTime(it) }
}
