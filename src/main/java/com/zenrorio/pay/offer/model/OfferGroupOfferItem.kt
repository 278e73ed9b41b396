package com.zenrorio.pay.offer.model

/**
 * One purchasable offer for a content item; price is for a single unit while totalPrice covers the
 * whole offer.
 */
interface OfferGroupOfferItem {

    /**
     * Content id.
     */
    val contentId: String?

    /**
     * Name of the content.
     */
    val contentName: String

    /**
     * Code of the content, kept alongside contentId.
     */
    val contentCode: String

    /**
     * Type of the model shall be applied for content.
     */
    val monetizationModelDescription: String

    /**
     * Price of the single offering unit.
     */
    val price: Double

    /**
     * A plain string rather than a typed value, so callers compare it as text.
     */
    val purchaseType: String?

    /**
     * The quality of the stream.
     */
    val quality: String

    /**
     * The description of the stream quality.
     */
    val qualityDescription: String?

    /**
     * Billing service id.
     */
    val serviceId: String

    /**
     * The billing service name.
     */
    val serviceName: String

    /**
     * Name of offer
     */
    val offerText: String?

    /**
     * Detailed description of offer
     */
    val offerDescription: String

    /**
     * Offer id.
     */
    val offerId: String

    /**
     * Total offer price.
     */
    val totalPrice: Double

}
