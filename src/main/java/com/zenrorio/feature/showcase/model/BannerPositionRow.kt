/*
 * Carries a position number with a list of banners through an Android Parcel. writeToParcel writes
 * the position, then the banner count, then each banner. createFromParcel reads them back in that
 * same order, using the count to know how many banners follow, so the two methods must change
 * together.
 */
package com.zenrorio.feature.showcase.model

import android.os.Parcel
import android.os.Parcelable

data class BannerPositionRow(
    val position: Int,
    val banners: List<Parcelable>,
) : android.os.Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(position)
        // The count is what lets createFromParcel size its list and stop after the last banner.
        out.writeInt(banners.size)
        banners.forEach {
            out.writeParcelable(it, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : android.os.Parcelable.Creator<BannerPositionRow> {
        // Elements are added as read, without null checks
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): BannerPositionRow = BannerPositionRow(
            position = parcel.readInt(),
            banners = parcel.readInt().let { size ->
                ArrayList<Parcelable?>(size).apply {
                    repeat(size) {
                        // Each banner is rebuilt with this class's class loader, so banner classes
                        // it cannot load will not come back.
                        add(parcel.readParcelable(BannerPositionRow::class.java.classLoader))
                    }
                }
            } as List<Parcelable>
        )

        override fun newArray(size: Int): Array<BannerPositionRow?> = arrayOfNulls(size)
    }
}
