/*
 * Models the offers a purchase screen can show as a closed set of two kinds: a subscription offer
 * and a one-off group offer. Each kind is decoded from JSON whose kebab-case keys are mapped by
 * @SerialName. Both kinds also travel through Android Parcels. writeToParcel writes the fields in
 * a fixed order, and the companion CREATOR reads them back in that same order, so the two lists
 * must change together. Nullable doubles and the campaign enum are preceded by a 0/1 presence
 * flag, while nullable strings rely on Parcel's own null handling.
 */
package com.zenrorio.pay.offer.model

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.pay.subscription.type.CampaignType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.zenrorio.pay.subscription.model.OfferSubscriptionOfferItem

/**
 * Common view over both offer kinds, so one list can mix them. isSubscription is fixed to true in
 * the subscription kind and starts false in the group kind. Because the class is sealed, its only
 * subclasses are the two nested here, so a when over OfferItem can be exhaustive.
 */
sealed class OfferItem : Parcelable {
    abstract val offerId: String
    abstract val contentName: String
    abstract val isSubscription: Boolean
    abstract val totalPrice: Double

    /**
     * Subscription offer, optionally tied to an auto-prolong offer and a campaign. Only offerId,
     * offerDescription, contentCode, duration, price and total-price must be present in the JSON;
     * every other key falls back to its default.
     */
    @Serializable
    class OfferSubscriptionOfferItemImpl(
        @SerialName("offer-id") override val offerId: String,
        @SerialName("offer-description") override val offerDescription: String,
        @SerialName("content-code") override val contentCode: String,
        @SerialName("content-name") override val contentName: String = "",
        override val duration: String,
        override val price: Double,
        @SerialName("total-price") override val totalPrice: Double,
        @SerialName("previous-price") override val previousPrice: Double? = null,
        @SerialName("discount-percent") override val discountPercent: Double? = null,
        @SerialName("auto-prolong-offer-id") override val zentaNixOfferId: String? = null,
        @SerialName("auto-prolong-offer-name") override val zentaNixOfferName: String? = null,
        @SerialName("auto-prolong-offer-price") override val zentaNixOfferPrice: Double? = null,
        @SerialName("auto-prolong-offer-duration") override val zentaNixOfferDuration: String? = null,
        @SerialName("campaign-id") override val campaignId: String? = null,
        @SerialName("campaign-name") override val campaignName: String? = null,
        @SerialName("campaign-description") override val campaignDescription: String? = null,
        @SerialName("campaign-detail-description") override val campaignDetailDescription: String? = null,
        @SerialName("campaign-type") override val campaignType: CampaignType? = null,
        @SerialName("campaign-conditions") override val campaignConditions: List<String> = emptyList(),
    ) : OfferItem(), OfferSubscriptionOfferItem {

        // True when any campaign condition is "bindingonly", ignoring case
        override val bindingOnly: Boolean = campaignConditions.any {
            it.equals("bindingonly", ignoreCase = true)
        }

        // Constant for this kind. It is neither parcelled nor compared, so it needs no round-trip
        // handling.
        override val isSubscription: Boolean = true

        // No file descriptors or other special objects are written, so the flags are 0.
        override fun describeContents(): Int = 0
        // This order is the wire format that createFromParcel reads below. Inserting, removing or
        // reordering a write shifts every later read. bindingOnly is not written because the
        // constructor recomputes it from campaignConditions when the parcel is read.
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(offerId)
            writeString(offerDescription)
            writeString(contentCode)
            writeString(contentName)
            writeString(duration)
            writeDouble(price)
            writeDouble(totalPrice)

            // writeDouble has no null form, so a flag comes first. For example, 199.0 is written
            // as int 1 followed by double 199.0, while null is written as int 0 alone. The reader
            // reads the double only after it sees a 1.
            if (previousPrice == null) writeInt(0) else {
                writeInt(1)
                writeDouble(previousPrice)
            }
            if (discountPercent == null) writeInt(0) else {
                writeInt(1)
                writeDouble(discountPercent)
            }

            // writeString accepts null and readString returns it, so nullable strings need no
            // flag.
            writeString(zentaNixOfferId)
            writeString(zentaNixOfferName)
            if (zentaNixOfferPrice == null) writeInt(0) else {
                writeInt(1)
                writeDouble(zentaNixOfferPrice)
            }
            writeString(zentaNixOfferDuration)

            writeString(campaignId)
            writeString(campaignName)
            writeString(campaignDescription)
            writeString(campaignDetailDescription)
            // The enum is stored by its constant name and rebuilt with valueOf. Renaming a
            // CampaignType constant therefore makes a parcel written under the old name throw when
            // it is read.
            if (campaignType == null) writeInt(0) else {
                writeInt(1)
                writeString(campaignType.name)
            }
            // Paired with createStringArrayList on read; an empty list round-trips as an empty
            // list.
            writeStringList(campaignConditions)
        }

        // Compares every constructor property. bindingOnly follows from campaignConditions and
        // isSubscription is constant, so leaving them out changes no result.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OfferSubscriptionOfferItemImpl) return false

            if (offerId != other.offerId) return false
            if (offerDescription != other.offerDescription) return false
            if (contentCode != other.contentCode) return false
            if (contentName != other.contentName) return false
            if (duration != other.duration) return false
            // compareTo uses a total order, so NaN equals NaN and 0.0 differs from -0.0, which
            // matches Double.hashCode below. The nullable doubles compare with boxed equals, which
            // behaves the same way.
            if (price.compareTo(other.price) != 0) return false
            if (totalPrice.compareTo(other.totalPrice) != 0) return false
            if (previousPrice != other.previousPrice) return false
            if (discountPercent != other.discountPercent) return false
            if (zentaNixOfferId != other.zentaNixOfferId) return false
            if (zentaNixOfferName != other.zentaNixOfferName) return false
            if (zentaNixOfferPrice != other.zentaNixOfferPrice) return false
            if (zentaNixOfferDuration != other.zentaNixOfferDuration) return false
            if (campaignId != other.campaignId) return false
            if (campaignName != other.campaignName) return false
            if (campaignDescription != other.campaignDescription) return false
            if (campaignDetailDescription != other.campaignDetailDescription) return false
            if (campaignType != other.campaignType) return false
            if (campaignConditions != other.campaignConditions) return false

            return true
        }

        // Folds the fields that equals checks with a multiplier of 31, using 0 for a null, so
        // equal objects always hash equally. Int overflow simply wraps around.
        override fun hashCode(): Int {
            var result = offerId.hashCode()
            result = 31 * result + offerDescription.hashCode()
            result = 31 * result + contentCode.hashCode()
            result = 31 * result + contentName.hashCode()
            result = 31 * result + duration.hashCode()
            result = 31 * result + price.hashCode()
            result = 31 * result + totalPrice.hashCode()
            result = 31 * result + (previousPrice?.hashCode() ?: 0)
            result = 31 * result + (discountPercent?.hashCode() ?: 0)
            result = 31 * result + (zentaNixOfferId?.hashCode() ?: 0)
            result = 31 * result + (zentaNixOfferName?.hashCode() ?: 0)
            result = 31 * result + (zentaNixOfferPrice?.hashCode() ?: 0)
            result = 31 * result + (zentaNixOfferDuration?.hashCode() ?: 0)
            result = 31 * result + (campaignId?.hashCode() ?: 0)
            result = 31 * result + (campaignName?.hashCode() ?: 0)
            result = 31 * result + (campaignDescription?.hashCode() ?: 0)
            result = 31 * result + (campaignDetailDescription?.hashCode() ?: 0)
            result = 31 * result + (campaignType?.hashCode() ?: 0)
            result = 31 * result + campaignConditions.hashCode()
            return result
        }

        // Prints every constructor field. The derived bindingOnly and isSubscription are omitted.
        override fun toString(): String {
            return "OfferSubscriptionOfferItemImpl(offerId=$offerId, offerDescription=$offerDescription, contentCode=$contentCode, contentName=$contentName, duration=$duration, price=$price, totalPrice=$totalPrice, previousPrice=$previousPrice, discountPercent=$discountPercent, zentaNixOfferId=$zentaNixOfferId, zentaNixOfferName=$zentaNixOfferName, zentaNixOfferPrice=$zentaNixOfferPrice, zentaNixOfferDuration=$zentaNixOfferDuration, campaignId=$campaignId, campaignName=$campaignName, campaignDescription=$campaignDescription, campaignDetailDescription=$campaignDetailDescription, campaignType=$campaignType, campaignConditions=$campaignConditions)"
        }


        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<OfferSubscriptionOfferItemImpl> = object : Parcelable.Creator<OfferSubscriptionOfferItemImpl> {
                override fun createFromParcel(parcel: Parcel): OfferSubscriptionOfferItemImpl = with(parcel) {
                    // Reads must mirror writeToParcel one for one. The !! calls rely on those
                    // fields having been written non-null, which their non-null constructor types
                    // ensure. A parcel with any other layout would fail here or read shifted
                    // values.
                    OfferSubscriptionOfferItemImpl(
                        offerId = readString()!!,
                        offerDescription = readString()!!,
                        contentCode = readString()!!,
                        contentName = readString()!!,
                        duration = readString()!!,
                        price = readDouble(),
                        totalPrice = readDouble(),
                        previousPrice = if (readInt() == 0) null else readDouble(),
                        discountPercent = if (readInt() == 0) null else readDouble(),
                        zentaNixOfferId = readString(),
                        zentaNixOfferName = readString(),
                        zentaNixOfferPrice = if (readInt() == 0) null else readDouble(),
                        zentaNixOfferDuration = readString(),
                        campaignId = readString(),
                        campaignName = readString(),
                        campaignDescription = readString(),
                        campaignDetailDescription = readString(),
                        campaignType = if (readInt() == 0) null else CampaignType.valueOf(readString()!!),
                        campaignConditions = createStringArrayList()!!,
                    )
                }

                // Parcel uses this for typed arrays; the slots start null until they are filled.
                override fun newArray(size: Int): Array<OfferSubscriptionOfferItemImpl?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * One-off offer within a group, carrying service and quality details. Unlike the subscription
     * kind, campaignType here is a plain property and not an override from OfferGroupOfferItem.
     */
    @Serializable
    class OfferGroupOfferItemImpl(
        @SerialName("offer-id") override val offerId: String,
        @SerialName("offer-description") override val offerDescription: String,
        @SerialName("content-code") override val contentCode: String,
        @SerialName("content-id") override val contentId: String? = null,
        @SerialName("content-name") override val contentName: String = "",
        @SerialName("purchase-type") override val purchaseType: String? = null,
        override val price: Double,
        @SerialName("total-price") override val totalPrice: Double,
        @SerialName("monetization-model-description") override val monetizationModelDescription: String,
        override val quality: String = "",
        @SerialName("quality-description") override val qualityDescription: String? = null,
        @SerialName("offer-text") override val offerText: String? = null,
        @SerialName("service-name") override val serviceName: String = "",
        @SerialName("service-id") override val serviceId: String = "",
        @SerialName("campaign-type") val campaignType: CampaignType? = null,
    ) : OfferGroupOfferItem, OfferItem() {

        /**
         * Mutable and starts false. It is not parcelled, compared, hashed or printed, so a value
         * set by a caller is lost on a Parcel round trip and has no effect on equality.
         */
        override var isSubscription: Boolean = false

        override fun describeContents(): Int = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OfferGroupOfferItemImpl) return false

            if (offerId != other.offerId) return false
            if (offerDescription != other.offerDescription) return false
            if (contentCode != other.contentCode) return false
            if (contentId != other.contentId) return false
            if (contentName != other.contentName) return false
            if (purchaseType != other.purchaseType) return false
            // Same total-order comparison as in the subscription kind, kept consistent with
            // Double.hashCode.
            if (price.compareTo(other.price) != 0) return false
            if (totalPrice.compareTo(other.totalPrice) != 0) return false
            if (monetizationModelDescription != other.monetizationModelDescription) return false
            if (quality != other.quality) return false
            if (qualityDescription != other.qualityDescription) return false
            if (offerText != other.offerText) return false
            if (serviceName != other.serviceName) return false
            if (serviceId != other.serviceId) return false
            if (campaignType != other.campaignType) return false

            return true
        }

        override fun hashCode(): Int {
            var result = offerId.hashCode()
            result = 31 * result + offerDescription.hashCode()
            result = 31 * result + contentCode.hashCode()
            result = 31 * result + (contentId?.hashCode() ?: 0)
            result = 31 * result + contentName.hashCode()
            result = 31 * result + (purchaseType?.hashCode() ?: 0)
            result = 31 * result + price.hashCode()
            result = 31 * result + totalPrice.hashCode()
            result = 31 * result + monetizationModelDescription.hashCode()
            result = 31 * result + quality.hashCode()
            result = 31 * result + (qualityDescription?.hashCode() ?: 0)
            result = 31 * result + (offerText?.hashCode() ?: 0)
            result = 31 * result + serviceName.hashCode()
            result = 31 * result + serviceId.hashCode()
            result = 31 * result + (campaignType?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "OfferGroupOfferItemImpl(offerId=$offerId, offerDescription=$offerDescription, contentCode=$contentCode, contentId=$contentId, contentName=$contentName, purchaseType=$purchaseType, price=$price, totalPrice=$totalPrice, monetizationModelDescription=$monetizationModelDescription, quality=$quality, qualityDescription=$qualityDescription, offerText=$offerText, serviceName=$serviceName, serviceId=$serviceId, campaignType=$campaignType)"
        }

        /**
         * This field order is the contract with createFromParcel below. It differs from the
         * subscription layout, so only this class's CREATOR can read what this method writes.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(offerId)
            writeString(offerDescription)
            writeString(contentCode)
            writeString(contentId)
            writeString(contentName)
            writeString(purchaseType)
            writeDouble(price)
            writeDouble(totalPrice)
            writeString(monetizationModelDescription)
            writeString(quality)
            writeString(qualityDescription)
            writeString(offerText)
            writeString(serviceName)
            writeString(serviceId)
            // Writes the presence flag, then the enum's name; the reader calls valueOf only after
            // a 1.
            if (campaignType == null) writeInt(0) else {
                writeInt(1)
                writeString(campaignType.name)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<OfferGroupOfferItemImpl> = object : Parcelable.Creator<OfferGroupOfferItemImpl> {
                override fun createFromParcel(parcel: Parcel): OfferGroupOfferItemImpl = with(parcel) {
                    // contentName, quality, serviceName and serviceId default to empty strings in
                    // the JSON but are never null. They therefore come back from the parcel as
                    // strings, and the !! on each holds.
                    OfferGroupOfferItemImpl(
                        offerId = readString()!!,
                        offerDescription = readString()!!,
                        contentCode = readString()!!,
                        contentId = readString(),
                        contentName = readString()!!,
                        purchaseType = readString(),
                        price = readDouble(),
                        totalPrice = readDouble(),
                        monetizationModelDescription = readString()!!,
                        quality = readString()!!,
                        qualityDescription = readString(),
                        offerText = readString(),
                        serviceName = readString()!!,
                        serviceId = readString()!!,
                        campaignType = if (readInt() == 0) null else CampaignType.valueOf(readString()!!),
                    )
                }

                override fun newArray(size: Int): Array<OfferGroupOfferItemImpl?> = arrayOfNulls(size)
            }
        }
    }
}
