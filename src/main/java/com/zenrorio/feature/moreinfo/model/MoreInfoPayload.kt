/*
 * Models the three kinds of input a more-info screen can take (a movie, a serial or a person) as
 * one sealed Parcelable type, so a single field can hold any of them. Each variant writes its
 * fields to a Parcel in a fixed order, and its CREATOR reads them back in that same order, so the
 * two sides must change together. Nullable numbers and flags are written with a presence int in
 * front of them.
 */
package com.zenrorio.feature.moreinfo.model

import android.os.Parcel
import android.os.Parcelable

sealed class MoreInfoPayload : Parcelable {
    data class Movie(
        val metadataId: String?,
        val name: String,
        val verticalPosterUrl: String?
    ) : MoreInfoPayload() {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Movie> = object : Parcelable.Creator<Movie> {
                // Reads the fields in the order they were written: id, name, poster. The name is
                // never null when written, so the !! holds for parcels this class wrote.
                override fun createFromParcel(source: Parcel) =
                    Movie(source.readString(), source.readString()!!, source.readString())

                override fun newArray(size: Int): Array<Movie?> = arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(target: Parcel, flags: Int) = target.run {
            writeString(metadataId)
            writeString(name)
            writeString(verticalPosterUrl)
        }
    }

    data class Serial(
        val metadataId: String?,
        val name: String,
        val verticalPosterUrl: String?,
        val seasonNumber: Int? = null,
        val withoutSeasons: Boolean? = null
    ) : MoreInfoPayload() {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Serial> = object : Parcelable.Creator<Serial> {
                // Kotlin evaluates arguments left to right, so each presence int is read before
                // its value. A flag of 0 means nothing else was written for that field.
                override fun createFromParcel(source: Parcel) =
                    Serial(
                        source.readString(),
                        source.readString()!!,
                        source.readString(),
                        if (source.readInt() == 0) null else source.readInt(),
                        if (source.readInt() == 0) null else source.readInt() != 0
                    )

                override fun newArray(size: Int): Array<Serial?> = arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(target: Parcel, flags: Int) = target.run {
            writeString(metadataId)
            writeString(name)
            writeString(verticalPosterUrl)
            // A seasonNumber of 3 writes 1 and then 3. A null writes only a single 0, which keeps
            // the reader's flag-then-value reads aligned.
            seasonNumber?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            withoutSeasons?.let {
                writeInt(1)
                // The Boolean is stored as a second int, 1 for true and 0 for false.
                writeInt(if (it) 1 else 0)
            } ?: writeInt(0)
        }
    }

    data class Person(
        val id: String,
        val name: String
    ) : MoreInfoPayload() {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Person> = object : Parcelable.Creator<Person> {
                override fun createFromParcel(source: Parcel) =
                    Person(source.readString()!!, source.readString()!!)

                override fun newArray(size: Int): Array<Person?> = arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(target: Parcel, flags: Int) = target.run {
            writeString(id)
            writeString(name)
        }
    }
}
