/*
 * Models three kinds of on-demand stream under one sealed parent: full titles with optional series
 * and episode info, catch-up recordings bounded by start and end times, and trailers. Code that
 * matches on the parent therefore has exactly these three cases. Each subtype is a data class that
 * implements Parcelable by hand. writeToParcel emits fields in a fixed order, and the secondary
 * Parcel constructor reads them back by position in that same order. The CREATOR companion hands
 * that constructor to Android's unparceling. Nullable Ints travel as a 0/1 presence flag, followed
 * by the value only when it is present.
 */
package com.zenrorio.feature.player.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * Holds the fields shared by every stream kind. Subclasses override the open properties, so
 * reading them through a VodStreamData reference yields the subclass values.
 */
sealed class VodStreamData(
    open val name: String,
    open val ageRating: Int?,
    open val contentId: String,
    open val metadataId: String?,
    open val parentMetadata: String,
    private val domainCode: String,
    open val episodeNumber: Int? = null,
    open val episodePart: String? = null,
    open val episodeSeason: Int? = null,
    open val startPosition: Long,
    open val streamTimestamps: List<*>,
) : StreamData() {

    /**
     * Full title or episode. The series and episode fields are nullable, isSerial defaults to
     * false, and this is the only subtype whose timestamp list can be non-empty.
     */
    data class Vod(
        val seasonId: String? = null,
        val serialId: String?,
        override val name: String,
        override val episodeNumber: Int?,
        override val episodePart: String?,
        override val episodeSeason: Int?,
        override val contentId: String,
        val streamUrl: String,
        override val startPosition: Long,
        val duration: Long,
        val isSmoking: Boolean,
        val adUrl: String?,
        override val ageRating: Int?,
        override val metadataId: String?,
        override val parentMetadata: String,
        private val domainCode: String,
        val isSerial: Boolean = false,
        override val streamTimestamps: List<*>,
    ): VodStreamData(
        parentMetadata = parentMetadata,
        domainCode = domainCode,
        name = name,
        metadataId = metadataId,
        ageRating = ageRating,
        contentId = contentId,
        startPosition = startPosition,
        streamTimestamps = streamTimestamps
    ), Parcelable {
        /**
         * Reads arguments by position in exactly the order writeToParcel writes them, so
         * reordering either side breaks restoring. The !! reads require non-null name, contentId,
         * streamUrl, parentMetadata and domainCode; a null there throws. Each nullable Int reads
         * its flag first, then reads the value only when the flag is nonzero. Last, the list
         * length is read, and that many serialized elements follow.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString()!!,
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readLong(),
            parcel.readInt() != 0,
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0,
            List(parcel.readInt()) { parcel.readSerializable() }
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(seasonId)
            parcel.writeString(serialId)
            parcel.writeString(name)
            // Writes the presence flag. An episodeNumber of 5 goes out as 1 then 5, while null
            // goes out as a lone 0.
            parcel.writeInt(episodeNumber?.let { 1 } ?: 0)
            episodeNumber?.let { parcel.writeInt(it) }
            parcel.writeString(episodePart)
            parcel.writeInt(episodeSeason?.let { 1 } ?: 0)
            episodeSeason?.let { parcel.writeInt(it) }
            parcel.writeString(contentId)
            parcel.writeString(streamUrl)
            parcel.writeLong(startPosition)
            parcel.writeLong(duration)
            // Booleans go out as Int 1 or 0 and are read back as true whenever nonzero.
            parcel.writeInt(if (isSmoking) 1 else 0)
            parcel.writeString(adUrl)
            parcel.writeInt(ageRating?.let { 1 } ?: 0)
            ageRating?.let {parcel.writeInt(it) }
            parcel.writeString(metadataId)
            parcel.writeString(parentMetadata)
            parcel.writeString(domainCode)
            parcel.writeInt(if (isSerial) 1 else 0)
            // The length prefix lets the reader rebuild the list with List(size). Each element
            // must be Serializable or null for the cast on the next line to succeed.
            parcel.writeInt(streamTimestamps.size)
            streamTimestamps.forEach { parcel.writeSerializable(it as Serializable?) }
        }

        /**
         * Returning 0 declares no special contents such as file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Named CREATOR so that Kotlin exposes it as the static CREATOR field that Android's
         * Parcelable lookup expects.
         */
        companion object CREATOR : Parcelable.Creator<Vod> {
            override fun createFromParcel(parcel: Parcel): Vod {
                return Vod(parcel)
            }

            /**
             * Returns an all-null array of the requested size for the framework to fill.
             */
            override fun newArray(size: Int): Array<Vod?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Catch-up recording. Duration defaults to endTime minus startTime in the same units as those
     * times; for example, a start of 1000 and an end of 4600 give 3600. The timestamp list is
     * always empty for this kind.
     */
    data class Catchup(
        override val name: String,
        val streamUrl: String,
        override val startPosition: Long,
        val isSmoking: Boolean,
        val startTime: Long,
        val endTime: Long,
        override val ageRating: Int?,
        override val contentId: String,
        override val metadataId: String?,
        override val parentMetadata: String,
        private val domainCode: String,
        val duration: Long = (endTime - startTime),
    ): VodStreamData(
        parentMetadata = parentMetadata,
        domainCode = domainCode,
        name = name,
        metadataId = metadataId,
        ageRating = ageRating,
        contentId = contentId,
        startPosition = startPosition,
        streamTimestamps = listOf<Any>(),
    ), Parcelable {
        /**
         * Mirrors the writeToParcel order. The final readLong restores the written duration
         * instead of recomputing it, so an explicitly passed duration survives the round trip
         * unchanged.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readInt() != 0,
            parcel.readLong(),
            parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(streamUrl)
            parcel.writeLong(startPosition)
            parcel.writeInt(if (isSmoking) 1 else 0)
            parcel.writeLong(startTime)
            parcel.writeLong(endTime)
            // Uses the same 0/1 presence flag as Vod, with the value following only when ageRating
            // is non-null.
            parcel.writeInt(ageRating?.let { 1 } ?: 0)
            ageRating?.let {parcel.writeInt(it) }
            parcel.writeString(contentId)
            parcel.writeString(metadataId)
            parcel.writeString(parentMetadata)
            // domainCode is private, but it must still be written here so the Parcel constructor
            // can pass it back in.
            parcel.writeString(domainCode)
            parcel.writeLong(duration)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Catchup> {
            override fun createFromParcel(parcel: Parcel): Catchup {
                return Catchup(parcel)
            }

            override fun newArray(size: Int): Array<Catchup?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Trailer with an explicitly given duration and, like Catchup, an always empty timestamp list.
     */
    data class Trailer(
        override val name: String,
        val streamUrl: String,
        override val startPosition: Long,
        override val ageRating: Int?,
        override val contentId: String,
        override val metadataId: String?,
        override val parentMetadata: String,
        private val domainCode: String,
        val duration: Long,
    ): VodStreamData(
        parentMetadata = parentMetadata,
        domainCode = domainCode,
        name = name,
        metadataId = metadataId,
        ageRating = ageRating,
        contentId = contentId,
        startPosition = startPosition,
        streamTimestamps = listOf<Any>(),
    ), Parcelable {
        /**
         * Reads in writeToParcel order. name, streamUrl, contentId, parentMetadata and domainCode
         * are asserted non-null, while metadataId may come back null.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong()
        )

        /**
         * Any new field must be written here and read in the Parcel constructor at the same
         * position, or every later field shifts.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(streamUrl)
            parcel.writeLong(startPosition)
            parcel.writeInt(ageRating?.let { 1 } ?: 0)
            ageRating?.let {parcel.writeInt(it) }
            parcel.writeString(contentId)
            parcel.writeString(metadataId)
            parcel.writeString(parentMetadata)
            parcel.writeString(domainCode)
            parcel.writeLong(duration)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Trailer> {
            override fun createFromParcel(parcel: Parcel): Trailer {
                return Trailer(parcel)
            }

            override fun newArray(size: Int): Array<Trailer?> {
                return arrayOfNulls(size)
            }
        }
    }
}
