/*
 * Passes a channel through a Parcel field by field. writeToParcel writes each field in constructor
 * order, and createFromParcel reads them back in that order into the constructor's positional
 * arguments, so both lists must change together. Booleans travel as ints. The nullable isUnpaid is
 * written as a presence flag followed by its value.
 */
package com.zenrorio.feature.tvguide.ui.adapters

import android.os.Parcel
import android.os.Parcelable
import app.epg.model.Channel2
import com.zenrorio.tv.model.Channel

data class ChannelImpl(
    override val id: String,
    override val serviceID: String,
    override val name: String,
    override val posterUrl: String?,
    override val thumbnailUrl: String?,
    override val lcn: Int,
    override val contentId: String,
    override val isNew: Boolean,
    override val streamUrl: String,
    override val catchupUrl: String?,
    override val categories: List<String>,
    override val addedToFavoriteAt: String?,
    override val isUnpaid: Boolean? = null
) : Channel2, Channel, Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(serviceID)
        out.writeString(name)
        out.writeString(posterUrl)
        out.writeString(thumbnailUrl)
        out.writeInt(lcn)
        out.writeString(contentId)
        // Written as 1 or 0; the reader treats any non-zero int as true.
        out.writeInt(if (isNew) 1 else 0)
        out.writeString(streamUrl)
        out.writeString(catchupUrl)
        // Written as a string list; createStringArrayList reads it back as an ArrayList.
        out.writeStringList(categories)
        out.writeString(addedToFavoriteAt)
        // The writeInt(1) inside let runs before the outer writeInt, so a set value writes the
        // flag and then the value. true gives 1, 1; false gives 1, 0; null gives a single 0.
        out.writeInt(isUnpaid?.let {
            out.writeInt(1)
            if (it) 1 else 0
        } ?: 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ChannelImpl> {
        override fun createFromParcel(parcel: Parcel): ChannelImpl {
            return ChannelImpl(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString(),
                parcel.createStringArrayList()!!,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            )
        }

        override fun newArray(size: Int): Array<ChannelImpl?> {
            return arrayOfNulls(size)
        }
    }
}
