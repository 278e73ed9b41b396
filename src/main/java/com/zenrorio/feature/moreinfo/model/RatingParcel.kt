/*
 * Holds a rating as a Parcelable implementation of the contentcard Rating interface: its source,
 * its current value and an optional vote count. It can therefore be put into a Bundle or Intent
 * and still be used wherever that interface is expected.
 */
package com.zenrorio.feature.moreinfo.model

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.serials.contentcard.model.Rating as RatingInfo

data class RatingParcel(
    override val source: String,
    override val current: String,
    override val votes: Int?
) : RatingInfo, Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RatingParcel> = object : Parcelable.Creator<RatingParcel> {
            override fun createFromParcel(source: Parcel) =
                RatingParcel(
                    source.readString()!!,
                    source.readString()!!,
                    if (source.readInt() == 0) null else source.readInt()
                )

            override fun newArray(size: Int): Array<RatingParcel?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(target: Parcel, flags: Int) {
        with(target) {
            writeString(source)
            writeString(current)
            // A votes value of 1200 writes 1 and then 1200. A null writes one 0, which the CREATOR
            // reads back as null.
            votes?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
        }
    }
}
