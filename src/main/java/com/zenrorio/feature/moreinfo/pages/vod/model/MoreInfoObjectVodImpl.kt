/*
 * Carries a VOD item's id, trailer URL, show id, name and vertical poster URL through a Parcel.
 * writeToParcel writes the fields one by one in declaration order, and the creator reads them back
 * in that same order.
 */
package com.zenrorio.feature.moreinfo.pages.vod.model

import android.os.Parcel
import android.os.Parcelable

import com.zenrorio.feature.moreinfo.model.IMoreInfoObjectVod

data class MoreInfoObjectVodImpl(
    override val id: String?,
    val trailerUrl: String?,
    val showId: String,
    override val name: String?,
    override val verticalPosterUrl: String?,
) : IMoreInfoObjectVod {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(trailerUrl)
        parcel.writeString(showId)
        parcel.writeString(name)
        parcel.writeString(verticalPosterUrl)
    }

    companion object {
        class ObjectVodCreator : Parcelable.Creator<MoreInfoObjectVodImpl> {
            override fun createFromParcel(parcel: Parcel): MoreInfoObjectVodImpl =
                parcel.run {
                    // showId is the only non-nullable field. The reader asserts it with !!, so a
                    // parcel whose third string is null throws a NullPointerException here instead
                    // of producing an object.
                    MoreInfoObjectVodImpl(
                        id = readString(),
                        trailerUrl = readString(),
                        showId = readString()!!,
                        name = readString(),
                        verticalPosterUrl = readString()
                    )
                }

            override fun newArray(size: Int): Array<MoreInfoObjectVodImpl?> =
                arrayOfNulls(size)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<MoreInfoObjectVodImpl> = ObjectVodCreator()
    }
}
