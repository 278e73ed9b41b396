/*
 * Sends one service package between Android components by flattening it into a Parcel and
 * rebuilding it. A Parcel holds no field names, so writeToParcel and CREATOR.createFromParcel must
 * handle the fields in the same order. That order is the two strings, then each nullable value
 * behind an int presence flag (0 absent, 1 present), then each list as a count followed by its
 * elements, and last the recommendation flag as 0 or 1.
 */
package com.zenrorio.feature.services.model

import android.os.Parcel
import android.os.Parcelable

data class ServicePackagePayload(
    val serviceId: String,
    val serviceName: String,
    val statusCode: Int? = null,
    val servicePackageDetails: ServicePackageDetails? = null,
    val advantages: List<Advantage> = emptyList(),
    val offerDetails: List<ProlongOfferDetails> = emptyList(),
    val recommendationPackage: Boolean = false
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<ServicePackagePayload> {
        override fun createFromParcel(parcel: Parcel): ServicePackagePayload {
            // Reads in exactly the order writeToParcel writes; serviceId and serviceName are
            // non-null on write, so the !! only throws on a malformed parcel.
            return ServicePackagePayload(
                serviceId = parcel.readString()!!,
                serviceName = parcel.readString()!!,
                statusCode = if (parcel.readInt() == 0) null else parcel.readInt(),
                servicePackageDetails = if (parcel.readInt() != 0) ServicePackageDetails.CREATOR.createFromParcel(parcel) else null,
                advantages = mutableListOf<Advantage>().apply {
                    // The count read first sets how many Advantage objects follow; a count of 0
                    // yields an empty list.
                    repeat(parcel.readInt()) { add(Advantage.CREATOR.createFromParcel(parcel)) }
                },
                offerDetails = mutableListOf<ProlongOfferDetails>().apply {
                    repeat(parcel.readInt()) { add(ProlongOfferDetails.CREATOR.createFromParcel(parcel)) }
                },
                recommendationPackage = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ServicePackagePayload?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(serviceId)
        parcel.writeString(serviceName)
        // The presence flag lets a null status be told apart from a real code of any value,
        // including 0.
        if (statusCode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(statusCode)
        }
        if (servicePackageDetails == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            servicePackageDetails.writeToParcel(parcel, flags)
        }
        parcel.writeInt(advantages.size)
        // Elements are written without a class name, so the reader must rebuild them with the
        // element type's own CREATOR.
        advantages.forEach { it.writeToParcel(parcel, flags) }

        parcel.writeInt(offerDetails.size)
        offerDetails.forEach { it.writeToParcel(parcel, flags) }

        parcel.writeInt(if (recommendationPackage) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }
}
