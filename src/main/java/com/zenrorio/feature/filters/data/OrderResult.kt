/*
 * Holds one chosen sort order, its value and display label, as a Parcelable; both strings are
 * written and read in the same order and neither may be null.
 */
package com.zenrorio.feature.filters.data

import android.os.Parcel
import android.os.Parcelable

data class OrderResult(
	val value: String,
	val label: String
) : Parcelable {
	constructor(parcel: Parcel) : this(
		parcel.readString()!!,
		parcel.readString()!!
	)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(value)
		parcel.writeString(label)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<OrderResult> {
		override fun createFromParcel(parcel: Parcel): OrderResult {
			return OrderResult(parcel)
		}

		override fun newArray(size: Int): Array<OrderResult?> {
			return arrayOfNulls(size)
		}
	}
}
