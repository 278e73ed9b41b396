/*
 * Holds one service package's data and derives display and status flags from it. isActive treats
 * both ACTIVE and BLOCKED as active, while isInactive checks only INACTIVE, so a null or any other
 * status makes both false.
 */
package com.zenrorio.service.tariff

import com.zenrorio.pay.subscription.model.AdditionalParams
import com.zenrorio.pay.subscription.model.OfferSubscriptionOfferItem
import com.zenrorio.service.items.ServicePackage
import com.zenrorio.service.items.status.StatusCode
import com.zenrorio.service.model.ProlongOffer
import com.zenrorio.service.model.innapptype.InappType

private const val ADVANTAGES_MAX_COUNT = 4

/**
 * True only when showInBasicInfo is exactly true (null counts as false) and both iconUrl and
 * paramsDescription are non-null and non-empty.
 */
fun AdditionalParams.shouldBeShown() =
    showInBasicInfo == true &&
            !iconUrl.isNullOrEmpty() &&
            !paramsDescription.isNullOrEmpty()

internal data class ServicePackageImpl(
    override val id: String,
    override val serviceName: String,
    override val serviceShortDescription: String?,
    override val serviceFullDescription: String?,
    override val logoUrl: String?,
    override val horizontalPosterUrl: String?,
    override val statusCode: StatusCode?,
    override val minPrice: Double?,
    override val offerItems: List<OfferSubscriptionOfferItem>?,
    override val endDate: String?,
    override val allowanceId: String?,
    override val inappType: InappType?,
    override val currentProlongOffer: ProlongOffer?,
    override val allowedProlongOffer: List<ProlongOffer>?,
    override val additionalParams: List<AdditionalParams>?,
) : ServicePackage {

    // Filters with shouldBeShown before taking up to four in list order: six qualifying params
    // yield the first four, and a null list yields an empty one.
    override val additionalParamsToShow
        get() = additionalParams?.filter { it.shouldBeShown() }?.take(ADVANTAGES_MAX_COUNT) ?: emptyList()

    override val isActive get() = statusCode == StatusCode.ACTIVE || statusCode == StatusCode.BLOCKED
    override val isInactive get() = statusCode == StatusCode.INACTIVE
}
