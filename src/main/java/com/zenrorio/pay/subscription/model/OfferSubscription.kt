package com.zenrorio.pay.subscription.model

/**
 * A billing service offered as a subscription, with its display texts, artwork URLs, additional
 * parameters and the list of offer items that can be bought.
 */
interface OfferSubscription {

    /**
     * The list of offered items each of which contains information about this particular offer.
     */
    val offerItems: List<OfferSubscriptionOfferItem>

    /**
     * Billing service id.
     */
    val serviceId: String

    /**
     * The billing service name. Visible for end user.
     */
    val serviceName: String

    /**
     * Web path of logo.
     */
    val logoUrl: String

    /**
     * Short description of service.
     */
    val serviceShortDescription: String

    /**
     * Full description of service.
     */
    val serviceFullDescription: String

    /**
     * Service vertical poster url
     */
    val verticalPosterUrl: String

    /**
     * Service horizontal poster url
     */
    val horizontalPosterUrl: String

    /**
     * Service additional parameters.
     */
    val additionalParams: List<AdditionalParams>
}
