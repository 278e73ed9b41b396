/*
 * Holds a VOD item's id, name and vertical poster URL and makes the item Parcelable. The three
 * nullable strings are written and read back in the order id, name, poster URL, so the writer and
 * the nested creator must stay in step.
 */
package com.zenrorio.feature.moreinfo.pages.vod.model

import android.os.Parcel
import android.os.Parcelable

import com.zenrorio.feature.moreinfo.model.IMoreInfoBaseObjectVod

data class MoreInfoBaseObjectVod(
    override val id: String?,
    override val name: String?,
    val verticalPosterUrl: String?
) : IMoreInfoBaseObjectVod, Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(id)
            writeString(name)
            writeString(verticalPosterUrl)
        }
    }

    companion object {
        class BaseObjectVodCreator : Parcelable.Creator<MoreInfoBaseObjectVod> {
            override fun createFromParcel(parcel: Parcel): MoreInfoBaseObjectVod =
                parcel.run {
                    MoreInfoBaseObjectVod(
                        id = readString(),
                        name = readString(),
                        verticalPosterUrl = readString()
                    )
                }

            override fun newArray(size: Int): Array<MoreInfoBaseObjectVod?> =
                arrayOfNulls(size)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<MoreInfoBaseObjectVod> = BaseObjectVodCreator()
    }
}
