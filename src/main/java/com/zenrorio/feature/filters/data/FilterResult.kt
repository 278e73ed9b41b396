/*
 * Packs a filter outcome, a code plus separate label, value and optional name lists, into a Parcel
 * and reads it back in the same order.
 */
package com.zenrorio.feature.filters.data

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.config.filters.FilterName
import java.util.ArrayList

data class FilterResult(
	val code: String,
	val labels: List<String>,
	val values: List<String>,
	val names: List<FilterName?>
) : Parcelable {
	/**
	 * Names are read as a count, then per entry a flag and, only when the flag is non-zero, the
	 * enum name; for example [X, null] arrives as 2, 1, "X", 0.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readString()!!,
		parcel.createStringArrayList()!!,
		parcel.createStringArrayList()!!,
		parcel.readInt().let { size ->
			ArrayList<FilterName?>(size).apply {
				repeat(size) {
					parcel.readInt().let { valid ->
						if (valid == 0) {
							add(null)
						} else {
							add(FilterName.valueOf(parcel.readString()!!))
						}
					}
				}
			}
		}
	)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(code)
		parcel.writeStringList(labels)
		parcel.writeStringList(values)
		// The count comes first so the reader knows how many flag entries follow; an empty list
		// writes only 0.
		parcel.writeInt(names.size)
		names.forEach {
			if (null == it) {
				parcel.writeInt(0)
			} else {
				parcel.writeInt(1)
				parcel.writeString(it.name)
			}
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<FilterResult> {
		override fun createFromParcel(parcel: Parcel): FilterResult {
			return FilterResult(parcel)
		}

		override fun newArray(size: Int): Array<FilterResult?> {
			return arrayOfNulls(size)
		}
	}
}
