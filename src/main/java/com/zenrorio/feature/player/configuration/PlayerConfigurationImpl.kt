/*
 * Combines a stream, a UI and a statistic configuration behind the single PlayerConfiguration
 * interface, forwarding each property to the part that owns it. The three parts are held by
 * reference, so setting position changes the stream part itself. Parceling has each part write
 * itself in turn, and the creator reads the parts back in the same sequence. Equality, hashing and
 * the text form all come from the three parts.
 */
package com.zenrorio.feature.player.configuration

import android.os.Parcel
import android.os.Parcelable
import formatting.PositionFormatter
import java.io.Serializable

class PlayerConfigurationImpl(
    private val streamConfiguration: PlayerStreamConfiguration,
    private val playerUiConfiguration: PlayerUiConfiguration,
    private val statisticConfiguration: PlayerStatisticConfiguration,
) : PlayerConfiguration,
    Parcelable {

    override val name: String
        get() = playerUiConfiguration.name
    override val episodeSeason: Int?
        get() = playerUiConfiguration.episodeSeason
    override val episodeNumber: Int?
        get() = playerUiConfiguration.episodeNumber
    override val isSerial: Boolean
        get() = streamConfiguration.isSerial
    override val isSmoking: Boolean
        get() = playerUiConfiguration.isSmoking
    override val metadataId: String?
        get() = statisticConfiguration.metadataId
    override val parentMetadataId: String?
        get() = statisticConfiguration.parentMetadataId
    override val serialId: String?
        get() = statisticConfiguration.serialId
    override val ageRating: Int?
        get() = playerUiConfiguration.ageRating
    override val streamUrl: String
        get() = streamConfiguration.streamUrl
    override val adUrl: String?
        get() = streamConfiguration.adUrl
    override val duration: Long?
        get() = streamConfiguration.duration
    /**
     * Writes through to the stream part, so the next writeToParcel, equals or hashCode sees the
     * new value.
     */
    override var position: Long
        get() = streamConfiguration.position
        set(value) {
            streamConfiguration.position = value
        }

    /**
     * Makes a new PositionFormatter on every read and formats the current position, so the text
     * follows the last value set.
     */
    override val formattedPosition: String
        get() = PositionFormatter().format(position)
    override val contentId: String
        get() = statisticConfiguration.contentId
    override val isTrailer: Boolean
        get() = streamConfiguration.isTrailer
    override val startTime: Long?
        get() = streamConfiguration.startTime
    override val endTime: Long?
        get() = streamConfiguration.endTime
    override val episodePart: String?
        get() = playerUiConfiguration.episodePart
    override val streamTimestamps: List<Serializable>
        get() = streamConfiguration.streamTimestamps

    /**
     * Returns 0, declaring no special objects such as file descriptors in the parceled form.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A parcel carries no field names, so the sequence stream, UI, statistic must match
     * createFromParcel exactly. Swapping two lines would make each creator read the other part's
     * values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        streamConfiguration.writeToParcel(parcel, flags)
        playerUiConfiguration.writeToParcel(parcel, flags)
        statisticConfiguration.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<PlayerConfigurationImpl> {

        /**
         * Reads the parts in the sequence writeToParcel wrote them. Each creator consumes only its
         * own values, leaving the parcel at the start of the next part.
         */
        override fun createFromParcel(parcel: Parcel): PlayerConfigurationImpl {
            return PlayerConfigurationImpl(
                PlayerStreamConfiguration.CREATOR.createFromParcel(parcel),
                PlayerUiConfiguration.CREATOR.createFromParcel(parcel),
                PlayerStatisticConfiguration.CREATOR.createFromParcel(parcel),
            )
        }

        override fun newArray(size: Int): Array<PlayerConfigurationImpl?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Two instances are equal when all three parts are equal, and those compare every field,
     * position included.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlayerConfigurationImpl) return false

        if (streamConfiguration != other.streamConfiguration) return false
        if (playerUiConfiguration != other.playerUiConfiguration) return false
        if (statisticConfiguration != other.statisticConfiguration) return false

        return true
    }

    /**
     * Mixes the parts' hashes with the usual multiplier of 31 so instances that are equal by
     * equals hash alike.
     */
    override fun hashCode(): Int {
        var result = streamConfiguration.hashCode()
        result = 31 * result + playerUiConfiguration.hashCode()
        result = 31 * result + statisticConfiguration.hashCode()
        return result
    }

    override fun toString(): String {
        return "PlayerConfigurationImpl(streamConfiguration=$streamConfiguration, playerUiConfiguration=$playerUiConfiguration, statisticConfiguration=$statisticConfiguration)"
    }
}
