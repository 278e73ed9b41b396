/*
 * Holds one offer group, which can be read from JSON under the hyphenated keys given by the
 * SerialName annotations and can also be passed between Android components as a Parcelable.
 * Parceling is written by hand: writeToParcel and CREATOR must use the same field order. That
 * order is the monetization model's enum name, the group name, the minimum price, and then each
 * nullable list. Each list element is written and read by its own type's writeToParcel and
 * CREATOR.
 */
package com.zenrorio.pay.offer.model

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.pay.offer.model.OfferItem.OfferGroupOfferItemImpl
import com.zenrorio.pay.subscription.model.OfferSubscriptionImpl
import com.zenrorio.vod.monetization.MonetizationModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import monetization.serializers.MonetizationModelSerializer

/**
 * @property [monetizationModel] Monetization model of offers group
 * @property [offerGroupName] Name of offers group
 * @property [offerGroupMinPrice] Minimal price of [OfferGroupImpl]
 * @property [offerItems] List of [OfferItem.OfferGroupOfferItemImpl]
 * @property [subscriptions] List of related [OfferSubscriptionImpl] models.
 * */
@Serializable
data class OfferGroupImpl(
    @SerialName("monetization-model")
    @Serializable(with = MonetizationModelSerializer::class)
    override val monetizationModel: MonetizationModel,
    @SerialName("offer-group-name")
    override val offerGroupName: String,
    @SerialName("offer-group-min-price")
    override val offerGroupMinPrice: Double,
    @SerialName("offer-items")
    override val offerItems: List<OfferGroupOfferItemImpl>? = null,
    @SerialName("subscriptions")
    override val subscriptions: List<OfferSubscriptionImpl>? = null
) : Parcelable, OfferGroup {

    companion object {

        /**
         * JvmField exposes CREATOR as a static field, which is how the Android Parcelable
         * mechanism finds the factory for this class.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<OfferGroupImpl> = object : Parcelable.Creator<OfferGroupImpl> {
            // Fields are read in exactly the order writeToParcel writes them. Reordering either
            // side shifts every later read. The non-null assertions and valueOf throw if the
            // stored string is null or does not name a MonetizationModel constant.
            override fun createFromParcel(parcel: Parcel) = OfferGroupImpl(
                monetizationModel = MonetizationModel.valueOf(parcel.readString()!!),
                offerGroupName = parcel.readString()!!,
                offerGroupMinPrice = parcel.readDouble(),
                offerItems = if (parcel.readInt() == 0) {
                    null
                } else {
                    MutableList(parcel.readInt()) {
                        OfferGroupOfferItemImpl.CREATOR.createFromParcel(parcel)
                    }
                },
                subscriptions = if (parcel.readInt() == 0) {
                    null
                } else {
                    MutableList(parcel.readInt()) {
                        OfferSubscriptionImpl.CREATOR.createFromParcel(parcel)
                    }
                }
            )

            override fun newArray(size: Int): Array<OfferGroupImpl?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The enum is stored by its constant name so that createFromParcel can rebuild it with
        // valueOf.
        parcel.writeString(monetizationModel.name)
        parcel.writeString(offerGroupName)
        parcel.writeDouble(offerGroupMinPrice)
        // Presence flag, then size and items
        val items = offerItems
        if (items == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(items.size)
            for (item in items) {
                // Elements carry no flag or separator of their own, so each must be read back by
                // the matching CREATOR in the same sequence.
                item.writeToParcel(parcel, flags)
            }
        }
        val subscriptionList = subscriptions
        if (subscriptionList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(subscriptionList.size)
            for (subscription in subscriptionList) {
                subscription.writeToParcel(parcel, flags)
            }
        }
    }
}
