/*
 * Lists item kinds and makes each constant Parcelable by writing only its name.
 */
package com.zenrorio.tools.helpers.constant

import android.os.Parcel
import android.os.Parcelable

enum class VodType : Parcelable {
    EPG_EVENT,
    VOD_FILM,
    VOD_CATCHUP,
    VOD_SEARCH_ITEM_CATCHUP,
    VOD_SEARCH_ITEM_PROGRAM,
    VOD_SEARCH_ITEM_VOD;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Restoring depends on the name alone, so renaming a constant breaks parcels written under
        // the old name.
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<VodType> {
        override fun createFromParcel(parcel: Parcel): VodType {
            // A null string fails on !!, and valueOf throws IllegalArgumentException for a name
            // matching no constant.
            return VodType.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<VodType?> {
            return arrayOfNulls(size)
        }
    }
}
