/*
 * Holds what the more-info screen returns: whether to open the player and an optional favorite
 * result. writeToParcel flattens these into a Parcel, and CREATOR rebuilds them in the same order.
 */
package com.zenrorio.feature.moreinfo.model

import android.os.Parcel
import android.os.Parcelable

data class MoreInfoResult(
    val openPlayer: Boolean,
    val favorite: FavoriteResult?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MoreInfoResult> = object : Parcelable.Creator<MoreInfoResult> {
            override fun createFromParcel(source: Parcel) =
                MoreInfoResult(
                    source.readInt() != 0,
                    if (source.readInt() == 0) null else FavoriteResult.CREATOR.createFromParcel(source)
                )

            override fun newArray(size: Int): Array<MoreInfoResult?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(target: Parcel, flags: Int) {
        with(target) {
            writeInt(if (openPlayer) 1 else 0)
            if (favorite == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The favorite is written inline rather than as a nested Parcelable. For that
                // reason the reader calls FavoriteResult.CREATOR directly, right after the
                // presence int.
                favorite.writeToParcel(target, flags)
            }
        }
    }
}
