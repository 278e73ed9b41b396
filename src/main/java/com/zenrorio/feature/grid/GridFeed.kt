/*
 * Carries one grid feed's identity, title, position, row type and optional pagination URL between
 * components as a Parcelable. FeedCreator rebuilds it by reading the fields in the same order
 * writeToParcel writes them.
 */
package com.zenrorio.feature.grid

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.showcase.constant.RecommendationRowType

data class GridFeed(
    val id: String,
    val name: String?,
    val position: Int,
    val feedType: RecommendationRowType,
    val paginationUrl: String? = null
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(name)
        writeInt(position)
        // The enum travels by name; enumValueOf throws when reading if that name is not a current
        // constant.
        writeString(feedType.name)
        writeString(paginationUrl)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GridFeed> = FeedCreator()
    }
}

private class FeedCreator : Parcelable.Creator<GridFeed> {
    override fun createFromParcel(source: Parcel) = with(source) {
        // Read order must match writeToParcel: id, name, position, feedType, paginationUrl. The !!
        // enforces that id and the type name are non-null.
        GridFeed(readString()!!, readString(), readInt(), enumValueOf(readString()!!), readString())
    }

    override fun newArray(size: Int) = arrayOfNulls<GridFeed>(size)
}
