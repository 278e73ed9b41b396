/*
 * Bundles an id, a phone number and a registration response into a Parcelable so they can pass
 * between Android components, with writing and reading kept in the same field order.
 */
package com.zenrorio.tools.helpers.model

import com.zenrorio.registration.model.RegistrationResponse

data class RegItem(
    private val dreId: String?,
    private val phone: String,
    private var registrationResponse: RegistrationResponse
) : android.os.Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        // Order must match createFromParcel: id, phone, then the response.
        parcel.writeString(this.dreId)
        parcel.writeString(this.phone)
        parcel.writeParcelable(this.registrationResponse, flags)
    }

    companion object CREATOR : android.os.Parcelable.Creator<RegItem> {
        override fun createFromParcel(parcel: android.os.Parcel): RegItem {
            return RegItem(
                parcel.readString(),
                parcel.readString()!!,
                parcel.readParcelable(RegItem::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<RegItem?> {
            return arrayOfNulls(size)
        }

    }
}
