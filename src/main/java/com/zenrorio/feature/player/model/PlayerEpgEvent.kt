/*
 * Holds one scheduled programme in a form the player can pass between components: it implements
 * ScheduledItem and Parcelable, and is built either from another ScheduledItem or from an
 * EpgEvent. The constructor values are fixed, while the poster URL, description, expire date and
 * trailer URL are mutable and are set after construction. writeToParcel and CREATOR share one
 * field order, in which every nullable number is preceded by a 1/0 flag and strings are written as
 * they are.
 */
package com.zenrorio.feature.player.model

import android.os.Parcel
import android.os.Parcelable
import app.epg.model.ScheduledItem
import com.zenrorio.tv.model.EpgEvent

class PlayerEpgEvent(
    override val programId: String,
    override val name: String?,
    override val startTime: Long,
    override val endTime: Long,
    override val showId: String,
    override val ageRating: Int?,
    override val blackoutSo: Boolean,
    override val blackoutLive: Boolean,
    override val blackoutCu: Boolean,
    override val blackoutCuStart: String?,
    override val channelID: String?,
    override val channelName: String?,
    override val catchupExpireTime: Long?,
    override val seasonNumber: Int?,
    override val episodeNumber: Int?,
    override val part: Int?,
) : ScheduledItem, Parcelable {

    /**
     * These four fields are not written by writeToParcel, so a copy rebuilt from a parcel has null
     * URLs and description and an expireDate of 0, whatever the sender held.
     */
    override var posterUrl: String? = null
    override var description: String? = null
    override var expireDate: Long = 0L
    override var trailerUrl: String? = null

    /**
     * Copies every field of the source item, and a null showId becomes an empty string so the
     * non-null showId property holds. channelName is taken over as it is.
     */
    constructor(epgEvent: ScheduledItem) : this(
        programId = epgEvent.programId,
        name = epgEvent.name,
        startTime = epgEvent.startTime,
        endTime = epgEvent.endTime,
        showId = epgEvent.showId ?: "",
        ageRating = epgEvent.ageRating,
        blackoutSo = epgEvent.blackoutSo,
        blackoutLive = epgEvent.blackoutLive,
        blackoutCu = epgEvent.blackoutCu,
        blackoutCuStart = epgEvent.blackoutCuStart,
        channelID = epgEvent.channelID,
        channelName = epgEvent.channelName,
        catchupExpireTime = epgEvent.catchupExpireTime,
        seasonNumber = epgEvent.seasonNumber,
        episodeNumber = epgEvent.episodeNumber,
        part = epgEvent.part,
    )

    /**
     * The same copy of a programme of the current EPG model (com.zenrorio.tv.model.EpgEvent); null
     * ids become empty strings, and it has no channel name.
     */
    constructor(epgEvent: EpgEvent) : this(
        programId = epgEvent.programId.orEmpty(),
        name = epgEvent.name,
        startTime = epgEvent.startTime,
        endTime = epgEvent.endTime,
        showId = epgEvent.showId.orEmpty(),
        ageRating = epgEvent.ageRating,
        blackoutSo = epgEvent.blackoutSo,
        blackoutLive = epgEvent.blackoutLive,
        blackoutCu = epgEvent.blackoutCu,
        blackoutCuStart = epgEvent.blackoutCuStart,
        channelID = epgEvent.channelID,
        channelName = null,
        catchupExpireTime = epgEvent.catchupExpireTime,
        seasonNumber = epgEvent.seasonNumber,
        episodeNumber = epgEvent.episodeNumber,
        part = epgEvent.part,
    )

    /**
     * Prints every property, including the four mutable ones that parcelling drops.
     */
    override fun toString(): String {
        return "PlayerEpgEvent(programId='$programId', name=$name, startTime=$startTime, endTime=$endTime, " +
            "showId='$showId', ageRating=$ageRating, blackoutSo=$blackoutSo, blackoutLive=$blackoutLive, " +
            "blackoutCu=$blackoutCu, blackoutCuStart=$blackoutCuStart, channelID=$channelID, " +
            "channelName=$channelName, catchupExpireTime=$catchupExpireTime, seasonNumber=$seasonNumber, " +
            "episodeNumber=$episodeNumber, part=$part, posterUrl=$posterUrl, description=$description, " +
            "expireDate=$expireDate, trailerUrl=$trailerUrl)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // programId and showId are read back with !!, so the reader relies on them being written
        // non-null, which their non-null property types ensure.
        parcel.writeString(programId)
        parcel.writeString(name)
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
        parcel.writeString(showId)
        // Optional numbers use a flag before the value: an ageRating of 12 writes 1 then 12, while
        // null writes only 0, so the reader consumes one int when the value is absent and two when
        // it is present.
        ageRating?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        // Booleans are stored as ints, 1 for true and 0 for false, and the reader treats any
        // non-zero int as true.
        parcel.writeInt(if (blackoutSo) 1 else 0)
        parcel.writeInt(if (blackoutLive) 1 else 0)
        parcel.writeInt(if (blackoutCu) 1 else 0)
        // Nullable strings need no flag, because writeString and readString carry null themselves.
        parcel.writeString(blackoutCuStart)
        parcel.writeString(channelID)
        parcel.writeString(channelName)
        catchupExpireTime?.let {
            parcel.writeInt(1)
            // catchupExpireTime is a Long, so after the flag its value is written with writeLong
            // and must be read with readLong.
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        seasonNumber?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        episodeNumber?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        part?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlayerEpgEvent> {
        override fun createFromParcel(parcel: Parcel): PlayerEpgEvent {
            return PlayerEpgEvent(
                programId = parcel.readString()!!,
                name = parcel.readString(),
                startTime = parcel.readLong(),
                endTime = parcel.readLong(),
                showId = parcel.readString()!!,
                ageRating = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
                blackoutSo = parcel.readInt() != 0,
                blackoutLive = parcel.readInt() != 0,
                blackoutCu = parcel.readInt() != 0,
                blackoutCuStart = parcel.readString(),
                channelID = parcel.readString(),
                channelName = parcel.readString(),
                catchupExpireTime = if (parcel.readInt() == 0) null else parcel.readLong(),
                seasonNumber = if (parcel.readInt() == 0) null else parcel.readInt(),
                episodeNumber = if (parcel.readInt() == 0) null else parcel.readInt(),
                part = if (parcel.readInt() == 0) null else parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<PlayerEpgEvent?> {
            return arrayOfNulls(size)
        }
    }

}
