/*
 * Holds one advantage of a service package, a name and an optional icon URL, as a Parcelable whose
 * constructor reads in the order writeToParcel writes.
 */
package com.zenrorio.feature.services.model

import android.os.Parcel
import android.os.Parcelable

data class Advantage(
    val name: String,
    val iconUrl: String?
) : Parcelable {
    /**
     * name is read with !!, so a null in that slot throws NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(name)
            writeString(iconUrl)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Advantage> = object : Parcelable.Creator<Advantage> {
            override fun createFromParcel(parcel: Parcel) =
                Advantage(parcel)

            override fun newArray(size: Int): Array<Advantage?> =
                arrayOfNulls(size)
        }
    }
}
