/*
 * Passes a category through a Parcel as its optional id followed by the name of its CategoryType
 * constant.
 */
package com.zenrorio.feature.tvguide.model

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.tv.categories.type.CategoryType

data class CategoryItem(val id: String?, val type: CategoryType) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        // Only the constant's name is stored; it must match a CategoryType constant when read, or
        // valueOf throws.
        out.writeString(type.name)
    }

    companion object CREATOR : Parcelable.Creator<CategoryItem> {
        override fun createFromParcel(parcel: Parcel): CategoryItem {
            // The id may come back null, but a null type name fails the non-null assertion.
            return CategoryItem(parcel.readString(), CategoryType.valueOf(parcel.readString()!!))
        }

        override fun newArray(size: Int): Array<CategoryItem?> {
            return arrayOfNulls(size)
        }
    }
}
