/*
 * Holds what the player needs to fetch and place a stream: URLs, the mutable playback position,
 * optional duration and start and end bounds, two flags, and a list of timestamps. writeToParcel
 * and createFromParcel must stay in step field by field. Each nullable Long is an int presence
 * flag followed by the value, booleans are ints, and the timestamp list is a count followed by
 * that many serialized items. position is the only var; PlayerConfigurationImpl changes it, and it
 * takes part in equals and hashCode.
 */
package com.zenrorio.feature.player.configuration

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class PlayerStreamConfiguration(
    val streamUrl: String,
    val adUrl: String? = null,
    var position: Long,
    val duration: Long? = null,
    val startTime: Long? = null,
    val endTime: Long? = null,
    val isTrailer: Boolean,
    val isSerial: Boolean = false,
    val streamTimestamps: List<Serializable>,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(streamUrl)
        parcel.writeString(adUrl)
        parcel.writeLong(position)
        // Primitive longs cannot hold null in a parcel, so a 0/1 flag comes first. A null duration
        // writes only 0; a duration of 90000 writes 1 and then 90000L. The reader reads the long
        // only after a non-zero flag.
        if (duration == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(duration)
        }
        if (startTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(startTime)
        }
        if (endTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(endTime)
        }
        // Booleans go as ints; createFromParcel treats any non-zero value as true.
        parcel.writeInt(if (isTrailer) 1 else 0)
        parcel.writeInt(if (isSerial) 1 else 0)

        // The count comes first so the reader knows how many items follow. An empty list writes
        // only 0 and reads back as empty.
        parcel.writeInt(streamTimestamps.size)
        streamTimestamps.forEach {
            parcel.writeSerializable(it)
        }
    }

    companion object CREATOR : Parcelable.Creator<PlayerStreamConfiguration> {

        /**
         * The suppression covers the cast of the built MutableList<Serializable?> to
         * List<Serializable>.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): PlayerStreamConfiguration {
            return PlayerStreamConfiguration(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                // elements are taken as read, null ones included
                mutableListOf<Serializable?>().apply {
                    // Reads the count written by writeToParcel, then exactly that many items.
                    val size = parcel.readInt()
                    repeat(size) { this += parcel.readSerializable() }
                } as List<Serializable>,
            )
        }

        override fun newArray(size: Int): Array<PlayerStreamConfiguration?> {
            return arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlayerStreamConfiguration) return false

        if (streamUrl != other.streamUrl) return false
        if (adUrl != other.adUrl) return false
        if (position != other.position) return false
        if (duration != other.duration) return false
        if (startTime != other.startTime) return false
        if (endTime != other.endTime) return false
        if (isTrailer != other.isTrailer) return false
        if (isSerial != other.isSerial) return false
        // List equality compares elements pairwise in order, so the same timestamps in another
        // order are not equal.
        if (streamTimestamps != other.streamTimestamps) return false

        return true
    }

    override fun hashCode(): Int {
        var result = streamUrl.hashCode()
        result = 31 * result + (adUrl?.hashCode() ?: 0)
        result = 31 * result + position.hashCode()
        result = 31 * result + (duration?.hashCode() ?: 0)
        result = 31 * result + (startTime?.hashCode() ?: 0)
        result = 31 * result + (endTime?.hashCode() ?: 0)
        result = 31 * result + isTrailer.hashCode()
        result = 31 * result + isSerial.hashCode()
        result = 31 * result + streamTimestamps.hashCode()
        return result
    }

    override fun toString(): String {
        return "PlayerStreamConfiguration(streamUrl=$streamUrl, adUrl=$adUrl, position=$position, duration=$duration, startTime=$startTime, endTime=$endTime, isTrailer=$isTrailer, isSerial=$isSerial, streamTimestamps=$streamTimestamps)"
    }
}
