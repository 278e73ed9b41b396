/*
 * Holds one subscription of an offer answer and serves as both a kotlinx-serialization model and a
 * hand-written Parcelable. The serializer maps the dashed keys onto the properties. The Parcelable
 * side writes and reads every field by position, and hands each offer item and additional param to
 * that type's own writeToParcel and CREATOR.
 */
package com.zenrorio.pay.subscription.model

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.pay.offer.model.OfferItem.OfferSubscriptionOfferItemImpl
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A subscription that an offer group sells: its service and the offers (periods) to buy it.
 * A key missing from the answer reads as empty.
 */
@Serializable
data class OfferSubscriptionImpl(
    @SerialName("service-id") override val serviceId: String = "",
    @SerialName("service-name") override val serviceName: String = "",
    @SerialName("logo-url") override val logoUrl: String = "",
    @SerialName("service-short-description") override val serviceShortDescription: String = "",
    @SerialName("service-full-description") override val serviceFullDescription: String = "",
    @SerialName("vertical-poster-url") override val verticalPosterUrl: String = "",
    @SerialName("horizontal-poster-url") override val horizontalPosterUrl: String = "",
    @SerialName("offer-items") override val offerItems: List<OfferSubscriptionOfferItemImpl> = emptyList(),
    @SerialName("additional-params") override val additionalParams: List<AdditionalParamsImpl> = emptyList(),
) : OfferSubscription, Parcelable {

    override fun describeContents(): Int = 0

    // The read order in CREATOR follows this write order.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The seven strings are written in constructor order. createFromParcel reads them back by
        // position, so adding, removing or reordering one here must be mirrored there.
        listOf(serviceId, serviceName, logoUrl, serviceShortDescription, serviceFullDescription, verticalPosterUrl, horizontalPosterUrl)
            .forEach(parcel::writeString)
        // Each list is written as its size and then its elements, for example 2 and then two
        // items. CREATOR reads the size with readInt and builds that many elements. A count that
        // does not match the elements written shifts every later read.
        parcel.writeInt(offerItems.size)
        offerItems.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(additionalParams.size)
        additionalParams.forEach { it.writeToParcel(parcel, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OfferSubscriptionImpl> = object : Parcelable.Creator<OfferSubscriptionImpl> {
            // A null string read back becomes empty, the same as the JSON defaults.
            override fun createFromParcel(parcel: Parcel) = OfferSubscriptionImpl(
                serviceId = parcel.readString().orEmpty(),
                serviceName = parcel.readString().orEmpty(),
                logoUrl = parcel.readString().orEmpty(),
                serviceShortDescription = parcel.readString().orEmpty(),
                serviceFullDescription = parcel.readString().orEmpty(),
                verticalPosterUrl = parcel.readString().orEmpty(),
                horizontalPosterUrl = parcel.readString().orEmpty(),
                offerItems = List(parcel.readInt()) { OfferSubscriptionOfferItemImpl.CREATOR.createFromParcel(parcel) },
                additionalParams = List(parcel.readInt()) { AdditionalParamsImpl.CREATOR.createFromParcel(parcel) },
            )

            override fun newArray(size: Int): Array<OfferSubscriptionImpl?> = arrayOfNulls(size)
        }
    }
}
