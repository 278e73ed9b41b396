/*
 * Carries the display state of a service package, including its status, end date and warning text,
 * through a Parcel. Its strings and two Booleans are written in a fixed order that the Parcel
 * constructor mirrors exactly, so a change to one side must be made on the other.
 */
package com.zenrorio.feature.services.model

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.service.items.status.StatusCode

data class ServicePackageDetails(
    val name: String,
    val posterUrl: String?,
    val statusCode: StatusCode,
    val description: String?,
    val showAdvantages: Boolean,
    val allowanceId: String?,
    val endDateString: String?,
    val inAppWarning: String?,
    val hasCurrentProlongOffer: Boolean
): Parcelable {

    constructor(parcel: Parcel) : this(
        name = parcel.readString()!!,
        posterUrl = parcel.readString(),
        statusCode = StatusCode.valueOf(parcel.readString()!!),
        description = parcel.readString(),
        showAdvantages = parcel.readInt() != 0,
        allowanceId = parcel.readString(),
        endDateString = parcel.readString(),
        inAppWarning = parcel.readString(),
        hasCurrentProlongOffer = parcel.readInt() != 0
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(posterUrl)
        // Writing the enum by name keeps the parcel independent of the order of the constants in
        // StatusCode.
        parcel.writeString(statusCode.name)
        parcel.writeString(description)
        parcel.writeInt(if (showAdvantages)1 else 0)
        parcel.writeString(allowanceId)
        parcel.writeString(endDateString)
        parcel.writeString(inAppWarning)
        parcel.writeInt(if (hasCurrentProlongOffer)1 else 0)
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
     * reading looks up.
     */
    companion object CREATOR : Parcelable.Creator<ServicePackageDetails> {
        override fun createFromParcel(parcel: Parcel): ServicePackageDetails {
            return ServicePackageDetails(parcel)
        }

        override fun newArray(size: Int): Array<ServicePackageDetails?> {
            return arrayOfNulls(size)
        }
    }
}
