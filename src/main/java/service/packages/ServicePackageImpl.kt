/*
 * Immutable ServicePackage built from values supplied by the caller; as a data class it compares
 * equal by all fifteen constructor fields. Its three derived properties are recomputed on each
 * read from statusCode and additionalParams.
 */
package service.packages

import com.zenrorio.pay.subscription.model.AdditionalParams
import com.zenrorio.pay.subscription.model.OfferSubscriptionOfferItem
import com.zenrorio.service.items.status.StatusCode
import com.zenrorio.service.model.innapptype.InappType
import com.zenrorio.service.items.ServicePackage
import com.zenrorio.service.model.ProlongOffer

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
    override val additionalParams: List<AdditionalParams>?
) : ServicePackage {

    /**
     * A null statusCode makes both isInactive and isActive false.
     */
    override val isInactive: Boolean
        get() = statusCode == StatusCode.INACTIVE

    // At most four additional params that can be purchased
    override val additionalParamsToShow: List<AdditionalParams>
        get() = additionalParams
            ?.filter { ServicePackageUtils.isPurchasable(it) }
            ?.take(4)
            ?: emptyList()

    /**
     * BLOCKED counts as active, so a blocked package reports isActive true and isInactive false.
     */
    override val isActive: Boolean
        get() = statusCode == StatusCode.ACTIVE || statusCode == StatusCode.BLOCKED
}
