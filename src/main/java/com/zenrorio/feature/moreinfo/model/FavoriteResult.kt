/*
 * Carries a metadata id together with its favorite flag across Parcel, with value equality over
 * both fields. The flag is written as a 1 or 0 int after the id, and CREATOR reads them back in
 * that order.
 */
package com.zenrorio.feature.moreinfo.model

import android.os.Parcel
import android.os.Parcelable

class FavoriteResult(
    private val metadataId: String,
    private val isFavorite: Boolean
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FavoriteResult) return false

        if (metadataId != other.metadataId) return false
        if (isFavorite != other.isFavorite) return false

        return true
    }

    /**
     * Combines the id hash with the Boolean hash, which is 1231 for true and 1237 for false. For
     * example, "a" with true gives 31*97+1231 = 4238.
     */
    override fun hashCode(): Int {
        var result = metadataId.hashCode()
        result = 31 * result + isFavorite.hashCode()
        return result
    }

    override fun toString(): String {
        return "FavoriteResult(metadataId=$metadataId, isFavorite=$isFavorite)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(metadataId)
        out.writeInt(if (isFavorite) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<FavoriteResult> {

        /**
         * Reads the id first and then the flag, matching the write order. A null id throws.
         */
        override fun createFromParcel(parcel: Parcel): FavoriteResult? {
            return FavoriteResult(parcel.readString()!!, parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<FavoriteResult?> = arrayOfNulls(size)

    }
}
