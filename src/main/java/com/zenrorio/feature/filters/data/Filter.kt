/*
 * Describes one selectable filter option and writes it to a Parcel field by field; the Parcel
 * constructor reads the fields back in exactly the same order, so both sides must change together.
 */
package com.zenrorio.feature.filters.data

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.config.filters.FilterName

data class Filter(
	val title: String,
	val value: String,
	val code: String? = null,
	val name: FilterName? = null,
	val isFavorite: Boolean = false,
	var isSelected: Boolean = false
) : Parcelable {
	/**
	 * Order: two non-null strings, the nullable code, a presence flag followed by the enum name
	 * only when the flag is non-zero, then the two booleans stored as 0 or 1.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readString()!!,
		parcel.readString()!!,
		parcel.readString(),
		parcel.readInt().let { valid ->
			if (valid == 0) null
			else FilterName.valueOf(parcel.readString()!!)
		},
		parcel.readInt() != 0,
		parcel.readInt() != 0
	)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(title)
		parcel.writeString(value)
		parcel.writeString(code)
		// A null name writes a single 0; a name X writes 1 then "X".
		name?.let {
			parcel.writeInt(1)
			parcel.writeString(name.name)
		} ?: parcel.writeInt(0)
		parcel.writeInt(if (isFavorite) 1 else 0)
		parcel.writeInt(if (isSelected) 1 else 0)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<Filter> {
		override fun createFromParcel(parcel: Parcel): Filter {
			return Filter(parcel)
		}

		override fun newArray(size: Int): Array<Filter?> {
			return arrayOfNulls(size)
		}
	}
}
