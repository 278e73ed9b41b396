/*
 * Holds one schedule entry as a Parcelable ScheduledItem, with program, show, channel, start and
 * end times, catch-up expiry and blackout flags. Since equality and hashing ignore every field
 * except programId, a set or map keeps one event per programId.
 */
package com.zenrorio.feature.vod.model

import app.epg.model.ScheduledItem
import org.koin.core.component.KoinComponent

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class EpgEventImpl(
    override val programId: String,
    override val showId: String,
    override val posterUrl: String?,
    override val name: String?,
    override val description: String?,
    override val channelID: String?,
    override val channelName: String?,
    override val ageRating: Int?,
    override val trailerUrl: String?,
    override val startTime: Long,
    override val endTime: Long,
    override val catchupExpireTime: Long?,
    override val blackoutSo: Boolean,
    override val blackoutLive: Boolean,
    override val blackoutCu: Boolean,
    override val blackoutCuStart: String?,
    override val seasonNumber: Int?,
    override val episodeNumber: Int?,
    override val part: Int?,
) : Parcelable, ScheduledItem, KoinComponent {

    // Events are identified by their program id only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only another EpgEventImpl can match; other ScheduledItem implementations with the same
        // programId return false.
        if (javaClass != other?.javaClass) return false
        other as EpgEventImpl
        return programId == other.programId
    }

    /**
     * Hashes the same field that equals compares, so equal events land in the same hash bucket.
     */
    override fun hashCode(): Int = programId.hashCode()
}
