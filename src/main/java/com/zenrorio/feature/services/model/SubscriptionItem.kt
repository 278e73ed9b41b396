/*
 * Defines one sealed hierarchy of parcelable items of four kinds: purchase periods tied to an
 * OfferItem, title-based detail blocks, a clickable action button, and profile subscriptions in
 * four states. Every concrete item is a @Parcelize data class under a single sealed root, so a
 * `when` over SubscriptionItem can be exhaustive and any item can be written to a Parcel.
 */
package com.zenrorio.feature.services.model

import android.os.Parcelable
import com.zenrorio.pay.offer.model.OfferItem
import kotlinx.parcelize.Parcelize

sealed class SubscriptionItem : Parcelable {
    /**
     * Each Period subtype carries an OfferItem, so code holding any Period reaches the offer
     * without checking the subtype.
     */
    sealed class Period : SubscriptionItem() {
        abstract val offerItem: OfferItem

        @Parcelize
        data class TryAndBuy(
            val freeDuration: String,
            val zentaNixInfoPrice: String,
            val zentaNixInfoPeriod: String,
            override val offerItem: OfferItem
        ) : Period()

        @Parcelize
        data class SubscriptionPeriod(
            val period: String,
            val discount: String?,
            val totalPrice: String,
            val oldPrice: String?,
            override val offerItem: OfferItem
        ) : Period()
    }

    /**
     * Both detail forms share an abstract title; only FullDetails adds description, cover and
     * advantages.
     */
    sealed class Details : SubscriptionItem() {
        abstract val title: String

        @Parcelize
        data class ShortDetails(override val title: String) : Details()

        /**
         * Parcelize must be able to write every field, so Advantage has to be parcelable for
         * FullDetails to compile.
         */
        @Parcelize
        data class FullDetails(
            override val title: String,
            val description: String?,
            val cover: String?,
            val advantages: List<Advantage>
        ) : Details()
    }

    sealed class ClickableSubscriptionItem : SubscriptionItem() {
        @Parcelize
        data class ActionButton(val name: String) : ClickableSubscriptionItem()
    }

    /**
     * All four shared fields are nullable, so consumers must handle null for every state.
     */
    sealed class ProfileSubscription : SubscriptionItem() {

        abstract val id: String?
        abstract val title: String?
        abstract val imageUrl: String?
        abstract val description: String?

        @Parcelize
        data class Current(
            override val id: String?,
            override val title: String?,
            override val imageUrl: String?,
            override val description: String?,
            val currentDate: String?,
        ) : ProfileSubscription()

        /**
         * Suspend adds nothing beyond the shared fields; the other states each add one nullable
         * string.
         */
        @Parcelize
        data class Suspend(
            override val id: String?,
            override val title: String?,
            override val imageUrl: String?,
            override val description: String?,
        ) : ProfileSubscription()

        @Parcelize
        data class Available(
            override val id: String?,
            override val title: String?,
            override val imageUrl: String?,
            override val description: String?,
            val totalPrice: String?,
        ) : ProfileSubscription()

        @Parcelize
        data class TryAndBuy(
            override val id: String?,
            override val title: String?,
            override val imageUrl: String?,
            override val description: String?,
            val tryDescription: String?,
        ) : ProfileSubscription()
    }
}
