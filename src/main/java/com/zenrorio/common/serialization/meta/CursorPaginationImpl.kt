/*
 * Holds four nullable cursor strings for cursor-based paging and makes them Parcelable so they can
 * be passed through Android parcels. Equality, hashing and toString all use the four fields.
 * writeToParcel writes prev, next, before and after in that order, and CursorPaginationCreator
 * reads them back in the same order through the CREATOR field that Parcel looks up.
 */
package com.zenrorio.common.serialization.meta

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.common.pagination.CursorPagination

class CursorPaginationImpl(override val prev: String?,
                           override val next: String?,
                           override val before: String?,
                           override val after: String?) : CursorPagination, Parcelable {
    /**
     * Uses the default from CursorPagination: only next decides it.
     */
    override val isLastPage: Boolean get() = super.isLastPage

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CursorPaginationImpl) return false

        if (prev != other.prev) return false
        if (next != other.next) return false
        if (before != other.before) return false
        if (after != other.after) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field counts as 0, so an instance with all four cursors null hashes to 0.
        var result = prev?.hashCode() ?: 0
        result = 31 * result + (next?.hashCode() ?: 0)
        result = 31 * result + (before?.hashCode() ?: 0)
        result = 31 * result + (after?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CursorPaginationImpl(prev=$prev, next=$next, before=$before, after=$after)"
    }

    /**
     * This order must match createFromParcel, since all four values are strings and any reordering
     * would silently swap cursors on read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(prev)
        dest.writeString(next)
        dest.writeString(before)
        dest.writeString(after)
    }

    class CursorPaginationCreator : Parcelable.Creator<CursorPaginationImpl> {
        override fun createFromParcel(parcel: Parcel): CursorPaginationImpl {
            return CursorPaginationImpl(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<CursorPaginationImpl?> {
            // Returns an array of size null slots, as Parcelable.Creator.newArray expects.
            return Array(size) { null }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CursorPaginationImpl> = CursorPaginationCreator()

    }
}
