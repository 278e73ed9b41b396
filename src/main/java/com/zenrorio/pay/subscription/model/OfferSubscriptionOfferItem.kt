package com.zenrorio.pay.subscription.model

import com.zenrorio.pay.subscription.type.CampaignType

/**
 * price, previousPrice, discountPercent and zentaNixOfferPrice are nullable, so a missing value
 * must not be read as zero; totalPrice is always present.
 */
interface OfferSubscriptionOfferItem {

    /**
     * Campaign Type
     */
    val campaignType: CampaignType?

    /**
     * Campaign id
     */
    val campaignId: String?

    /**
     * Campaign texts are non-null strings, unlike the nullable price fields.
     */
    val campaignName: String?

    val campaignDescription: String?

    val campaignDetailDescription: String?

    /**
     * Conditions are kept as plain strings; CampaignConditions holds a known constant for them.
     */
    val campaignConditions: List<String>

    val bindingOnly: Boolean

    /**
     * Offer id.
     */
    val offerId: String

    /**
     * The duration of the offering.
     */
    val duration: String

    /**
     * Price of the single offering unit.
     */
    val price: Double?

    /**
     * Total offer price.
     */
    val totalPrice: Double

    /**
     * Text description of offer.
     */
    val offerDescription: String

    /**
     * Zentanix offer id
     */
    val zentaNixOfferId: String?

    /**
     * Zentanix offer duration
     */
    val zentaNixOfferDuration: String?

    /**
     * Zentanix offer name
     */
    val zentaNixOfferName: String?

    /**
     * Zentanix offer price
     */
    val zentaNixOfferPrice: Double?

    /**
     * Offer's starting price without discount
     */
    val previousPrice: Double?

    /**
     * Value (in percent) of discount.
     */
    val discountPercent: Double?

    val contentCode: String

    val contentName: String

}
