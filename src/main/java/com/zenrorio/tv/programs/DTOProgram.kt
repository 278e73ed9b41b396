/*
 * Adapts a serialized program record to the EpgEvent interface by reading each event field from
 * its attributes and relationships. Poko bases equals, hashCode and toString on the four
 * constructor properties only. Every override is a getter with no backing field, so its value is
 * worked out from those parts on each read.
 */
package com.zenrorio.tv.programs

import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.common.serialization.SerialData
import dev.drewhamilton.poko.Poko
import kotlinx.serialization.Serializable

@Poko
@Serializable
class DTOProgram(
    override val id: String,
    override val type: String,
    val attributes: AttrProgram,
    val relationships: RelationProgram,
) : SerialData(), EpgEvent {

    // Serialized, but left out of equals, hashCode and toString
    val channelName: String? = null

    override val name: String?
        get() = attributes.name

    /**
     * Runs formatTime on the raw attribute every time it is read, with no caching, and endTime
     * takes the same path.
     */
    override val startTime: Long
        get() = formatTime(attributes.startTime)

    override val endTime: Long
        get() = formatTime(attributes.endTime)

    override val description: String?
        get() = attributes.description

    override val programId: String
        get() = id
    override val part: Int?
        get() = attributes.part

    override val seasonNumber: Int?
        get() = attributes.seasonNumber

    override val episodeNumber: Int?
        get() = attributes.episodeNumber
    override val ageRating: Int?
        get() = attributes.ageRating
    override val posterUrl: String?
        get() = attributes.posterUrl

    override val blackoutSo: Boolean
        get() = attributes.isBlackoutSo
    override val blackoutLive: Boolean
        get() = attributes.isBlackoutLive
    override val blackoutCu: Boolean
        get() = attributes.isBlackoutCu
    /**
     * Both IDs come from nested relationship data, and neither relation has a default, so a record
     * without channel or show fails to decode.
     */
    override val channelID: String
        get() = relationships.channel.data.id
    override val showId: String
        get() = relationships.show.data.id
    override val blackoutCuStart: String?
        get() = attributes.blackoutCuStart

    /**
     * Null when the source string is absent, and formatTime runs only on a value that is present.
     */
    override val catchupExpireTime: Long?
        get() = attributes.catchupExpireTimeString?.let { formatTime(it) }

    override val trailerUrl: String?
        get() = attributes.trailerUrl
}
