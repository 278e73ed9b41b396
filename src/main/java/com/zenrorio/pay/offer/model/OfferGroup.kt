package com.zenrorio.pay.offer.model

import com.zenrorio.pay.subscription.model.OfferSubscription
import com.zenrorio.vod.monetization.MonetizationModel

/**
 * Ties per-content offer items and subscriptions together under one monetization model, name and
 * minimal price.
 */
interface OfferGroup {

    /**
     * Monetization model of this group.
     */
    val monetizationModel: MonetizationModel

    /**
     * Minimal price among the offers of this group.
     */
    val offerGroupMinPrice: Double

    /**
     * Name of this group.
     */
    val offerGroupName: String

    /**
     * The list of the offers which belong to this group.
     */
    val offerItems: List<OfferGroupOfferItem>?

    /**
     * The list of the subscriptions which belong to this group.
     */
    val subscriptions: List<OfferSubscription>?

}
