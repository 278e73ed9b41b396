package com.zenrorio.feature.pay.model

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.pay.offer.model.OfferItem
import com.zenrorio.feature.pay.model.ContentType
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so that any subtype can be passed in a Bundle.
 */
sealed class PayItem: Parcelable {

    /**
     * Represents an item in the PayItem hierarchy.
     *
     * This item can represent either a film or a subscription, with common properties
     * like content type and offer details.
     */
    @Parcelize
    sealed class PayContentItem: PayItem() {

        abstract val contentType: ContentType
        abstract val offerItem: OfferItem
        /**
         * May be null, so readers must handle a missing balance.
         */
        abstract val balance: Double?

        /**
         * Represents a film item with associated metadata and offer details.
         */
        @Parcelize
        data class FilmItem(
            val filmId: String,
            val seasonId: String?,
            val offerGroupName: String?,
            override val contentType: ContentType,
            override val offerItem: OfferItem,
            override val balance: Double?,
        ): PayContentItem()

        /**
         * Represents a subscription item with associated metadata and offer details.
         */
        @Parcelize
        data class Subscription(
            val name: String,
            override val offerItem: OfferItem,
            override val balance: Double?,
            val subscriptionType: PaymentType,
            override val contentType: ContentType,
            val channelId: String?,
            val metadataId: String?,
            val channelContentId: String?,
        ): PayContentItem()
    }

    /**
     * Defines the types of payment.
     *
     * This enum class categorizes payment types, such as trial or subscription.
     */
    enum class PaymentType {
        /**
         * Parcelize writes enum values by name, so renaming a constant changes what is parcelled.
         */
        TRY_AND_BUY,

        SUBSCRIPTION,
    }

    /**
     * Represents an LK payment item.
     *
     * This item contains the payment amount and an optional receipt email.
     */
    @Parcelize
    data class LKPayItem(
        val amount: Double = 0.0,
        val receiptEmail: String? = null,
    ): PayItem()
}
