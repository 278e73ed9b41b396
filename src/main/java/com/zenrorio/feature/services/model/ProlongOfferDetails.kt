/*
 * Carries one prolongation offer across a Parcel. writeToParcel writes six values in a fixed
 * order, and the Parcel constructor reads them back in that same order, so adding or reordering a
 * field must change both.
 */
package com.zenrorio.feature.services.model

import android.os.Parcel
import android.os.Parcelable

data class ProlongOfferDetails(
    val offerId: String,
    val price: String?,
    val subscriptionDuration: String?,
    val isCurrent: Boolean,
    val endDate: String,
    val allowanceId: String,
): Parcelable {

    /**
     * offerId, endDate and allowanceId are read with !!, so a null in any of them throws on read.
     */
    constructor(parcel: Parcel) : this(
        offerId = parcel.readString()!!,
        price = parcel.readString(),
        subscriptionDuration = parcel.readString(),
        isCurrent = parcel.readInt() != 0,
        endDate = parcel.readString()!!,
        allowanceId = parcel.readString()!!
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(offerId)
        parcel.writeString(price)
        parcel.writeString(subscriptionDuration)
        // The Boolean is written as an Int, 1 or 0; the reader treats any non-zero value as true.
        parcel.writeInt(if (isCurrent)1 else 0)
        parcel.writeString(endDate)
        parcel.writeString(allowanceId)
    }

    companion object CREATOR : Parcelable.Creator<ProlongOfferDetails> {
        override fun createFromParcel(parcel: Parcel): ProlongOfferDetails {
            return ProlongOfferDetails(parcel)
        }

        override fun newArray(size: Int): Array<ProlongOfferDetails?> {
            return arrayOfNulls(size)
        }
    }
}
