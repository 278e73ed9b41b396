/*
 * Bundles an offer, its allowance, the service name and a ConfirmAction into a Parcelable, writing
 * four strings in the order the Parcel constructor reads them.
 */
package com.zenrorio.feature.services.model

import android.os.Parcel
import android.os.Parcelable
import app.dialog.ConfirmAction

data class ZentaNixPayload(
    val offerId: String,
    val allowanceId: String,
    val serviceName: String,
    val action: ConfirmAction
) : Parcelable {

    /**
     * All four values are read with !!, and action is restored with ConfirmAction.valueOf, so a
     * null or an unknown enum name throws.
     */
    constructor(parcel: Parcel) : this(
        offerId = parcel.readString()!!,
        allowanceId = parcel.readString()!!,
        serviceName = parcel.readString()!!,
        action = ConfirmAction.valueOf(parcel.readString()!!)
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(offerId)
        parcel.writeString(allowanceId)
        parcel.writeString(serviceName)
        parcel.writeString(action.name)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<ZentaNixPayload> {
            override fun createFromParcel(parcel: Parcel) =
                ZentaNixPayload(parcel)

            override fun newArray(size: Int): Array<ZentaNixPayload?> {
                return arrayOfNulls(size)
            }
        }
    }

}
