/*
 * Holds count, limit and offset paging values that kotlinx.serialization can encode and decode,
 * and that can be written to and restored from an Android Parcel.
 */
package com.zenrorio.common.serialization.meta

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable
import com.zenrorio.vod.model.Pagination as Pagination2

/**
 * When a field is missing from the serialized input, the constructor default sets it to 0.
 */
@Serializable
data class PaginationImpl(
    override val count: Int = 0,
    override val limit: Int = 0,
    override val offset: Int = 0
) : Parcelable, Pagination2 {


    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeInt(count)
        writeInt(limit)
        writeInt(offset)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PaginationImpl> {
            // The values must be read in the same order writeToParcel writes them: count, limit,
            // offset. Reordering would silently swap the values.
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                PaginationImpl(
                    count = readInt(),
                    limit = readInt(),
                    offset = readInt()
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<PaginationImpl?>(size)
        }
    }
}
