/*
 * Describes one stream variant by bitrate and optional resolution, parcels it, and orders variants
 * from lowest to highest. Ordering compares resolution height first, placing an unknown resolution
 * before any known one, then breaks ties by bitrate.
 */
package com.zenrorio.videoplayer.core

import android.os.Parcel
import android.os.Parcelable
import android.util.Size
import kotlin.comparisons.nullsFirst

import java.util.Comparator

data class StreamQuality(
    private val id: String,
    val bitrate: Int,
    val resolution: Size?,
) : Track, Comparable<StreamQuality> {

    /** The picture height, 0 when the resolution is unknown (such a quality sorts first). */
    val height: Int get() = resolution?.height ?: 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(bitrate)
        // A flag int precedes the size so a null resolution survives the trip; createFromParcel
        // reads this flag before deciding whether to call readSize.
        if (resolution == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeSize(resolution)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * For example, 720-high at bitrate 3000 sorts after 480-high at 8000, and before 720-high at
     * 5000; id takes no part.
     */
    override fun compareTo(other: StreamQuality) = qualityComparator.compare(this, other)

    /**
     * Adapts a Size comparator to order qualities by their resolution alone.
     */
    class ResolutionComparator(private val comparator: Comparator<Size?>) :
        Comparator<StreamQuality> {
        override fun compare(o1: StreamQuality, o2: StreamQuality): Int {
            return comparator.compare(o1.resolution, o2.resolution)
        }
    }

    companion object CREATOR : Parcelable.Creator<StreamQuality> {
        override fun createFromParcel(parcel: Parcel): StreamQuality {
            return StreamQuality(
                parcel.readString()!!,
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readSize()
            )
        }

        override fun newArray(size: Int): Array<StreamQuality?> {
            return arrayOfNulls(size)
        }

        /**
         * Only height is compared, so sizes of equal height and different width tie here; being
         * public, it also orders bare sizes.
         */
        val resolutionComparator: Comparator<Size?> =
            nullsFirst(compareBy<Size> { it.height })
        private val qualityComparator =
            ResolutionComparator(resolutionComparator).thenBy { it.bitrate }
    }

}
