/*
 * Read-only view of one service package. It covers identity and artwork, names and descriptions,
 * status and end date, offers and prolong offers, a minimum price, an in-app type and extra
 * parameters.
 */
package com.zenrorio.service.items

import com.zenrorio.pay.subscription.model.AdditionalParams
import com.zenrorio.pay.subscription.model.OfferSubscriptionOfferItem
import com.zenrorio.service.items.status.StatusCode
import com.zenrorio.service.model.ProlongOffer
import com.zenrorio.service.model.innapptype.InappType

interface ServicePackage {
    val id: String
    val logoUrl: String?
    val horizontalPosterUrl: String?
    val serviceName: String
    val serviceShortDescription: String?
    val serviceFullDescription: String?
    val statusCode: StatusCode?
    val endDate: String?
    val isActive: Boolean
    /**
     * isActive and isInactive are two separate properties, and neither is derived from the other
     * here.
     */
    val isInactive: Boolean
    val offerItems: List<OfferSubscriptionOfferItem>?
    val allowanceId: String?
    val currentProlongOffer: ProlongOffer?
    val allowedProlongOffer: List<ProlongOffer>?
    val minPrice: Double?
    val inappType: InappType?
    val additionalParams: List<AdditionalParams>?
    val additionalParamsToShow: List<AdditionalParams>
}
