/*
 * Holds one subtitle track's id, optional language and optional name, and carries it through a
 * Parcel. The writer and CREATOR must keep the same string order (id, language, name), since the
 * reader takes fields purely by position.
 */
package com.zenrorio.videoplayer.core

import android.os.Parcel
import android.os.Parcelable

data class SubtitleTrack(
    val id: String,
    override val language: String?,
    override val name: String?,
) : LanguageTrack {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(language)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SubtitleTrack> {
        override fun createFromParcel(parcel: Parcel): SubtitleTrack {
            // The id must be non-null on read; a null there throws from the !!.
            return SubtitleTrack(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SubtitleTrack?> {
            return arrayOfNulls(size)
        }
    }
}
