package com.zenrorio.common.serialization.meta

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable
import com.zenrorio.common.pagination.CursorPagination

@Serializable
data class PageImpl(override val before: String? = null, override val after: String? = null) : CursorPagination, Parcelable {

    /**
     * A missing after cursor means no further page, so an empty object decodes as the last page.
     */
    override val isLastPage: Boolean
        get() = after == null

    override val next: String?
        get() = after

    override val prev: String?
        get() = before

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PageImpl> = PageImplCreator()
    }

    override fun describeContents(): Int = 0

    /**
     * before is written first and read first in createFromParcel; keep both orders in step.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(before)
        dest.writeString(after)
    }

    class PageImplCreator : Parcelable.Creator<PageImpl> {
        override fun createFromParcel(parcel: Parcel): PageImpl {
            return PageImpl(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<PageImpl?> {
            return Array(size) { null }
        }
    }
}
