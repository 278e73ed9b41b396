/*
 * Carries what FilterActivity needs to pick and build its fragment: the screen type, an optional
 * initial ordering value and an optional grid payload, flattened to a Parcel.
 */
package com.zenrorio.feature.filters.data

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.filters.data.FilterFragmentType as FilterType

data class FilterPayload(
	val filterType: FilterType,
	val initOrderingValue: String? = null,
	val gridTypedPayload: GridTypedPayload? = null
) : Parcelable {
	/**
	 * The type travels as its enum name, so valueOf throws on an unknown name; this class's loader
	 * is used to find the grid payload's creator.
	 */
	constructor(parcel: Parcel) : this(
		FilterType.valueOf(parcel.readString()!!),
		parcel.readString(),
		parcel.readParcelable(FilterPayload::class.java.classLoader)
	)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(filterType.name)
		parcel.writeString(initOrderingValue)
		parcel.writeParcelable(gridTypedPayload, flags)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<FilterPayload> {
		override fun createFromParcel(parcel: Parcel): FilterPayload {
			return FilterPayload(parcel)
		}

		override fun newArray(size: Int): Array<FilterPayload?> {
			return arrayOfNulls(size)
		}
	}
}
