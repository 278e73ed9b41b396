/*
 * Pairs a selection mode with its list of Filter entries and flattens both into a single Parcel.
 */
package com.zenrorio.feature.filters.data

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.feature.filters.data.FilterMode as SelectionMode
import java.util.ArrayList

data class FilterState(
	val filterMode: SelectionMode,
	var filters: List<Filter>
) : Parcelable {
	/**
	 * Filters are read with Filter.createFromParcel directly because writeToParcel writes each one
	 * inline after the count, with no parcelable header before it.
	 */
	constructor(parcel: Parcel) : this(
		SelectionMode.valueOf(parcel.readString()!!),
		parcel.readInt().let { size ->
			ArrayList<Filter>(size).apply {
				repeat(size) {
					add(Filter.createFromParcel(parcel))
				}
			}
		}
	)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(filterMode.name)
		parcel.writeInt(filters.size)
		filters.forEach { it.writeToParcel(parcel, flags) }
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<FilterState> {
		override fun createFromParcel(parcel: Parcel): FilterState {
			return FilterState(parcel)
		}

		override fun newArray(size: Int): Array<FilterState?> {
			return arrayOfNulls(size)
		}
	}
}
