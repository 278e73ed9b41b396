/*
 * Turns a ServicePackage into the UI models ServicePackageDetails and a list of
 * ProlongOfferDetails. toServicePackageDetails copies most fields and derives four of them. A
 * missing status becomes UNSUPPORTED, and a warning string is looked up for Google or Apple in-app
 * purchases. Two flags record whether a current prolong offer exists and whether any additional
 * parameter is purchasable. getProlongOffers flattens the current offer and the allowed offers
 * into one list, stamping each with the package's end date and allowance id.
 */
package app.services.mapping

import com.zenrorio.R
import app.common.android.ResourceHelper
import app.extensions.toPriceString
import com.zenrorio.feature.services.model.ProlongOfferDetails
import com.zenrorio.feature.services.model.ServicePackageDetails
import com.zenrorio.service.items.status.StatusCode
import com.zenrorio.service.model.innapptype.InappType
import com.zenrorio.service.items.ServicePackage
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.service.model.ProlongOffer
import service.packages.ServicePackageUtils

class ServicePackageMapper(
    private val resourcesProvider: ResourceHelper,
    private val settingsRepository: SettingsRepository,
) {

    fun toServicePackageDetails(servicePackage: ServicePackage) = with(servicePackage) {
        ServicePackageDetails(
            name = serviceName,
            statusCode = statusCode ?: StatusCode.UNSUPPORTED,
            posterUrl = horizontalPosterUrl,
            description = serviceShortDescription,
            showAdvantages = hasActiveOption,
            inAppWarning = inappType.inappWarning,
            hasCurrentProlongOffer = hasCurrentProlongOffer,
            allowanceId = allowanceId,
            endDateString = endDate,
        )
    }

    private fun ProlongOffer.toProlongOfferDetails(
        isCurrent: Boolean,
        endDate: String,
        allowanceId: String,
    ) = ProlongOfferDetails(
        offerId = offerId,
        price = offerPrice?.toPriceString(settingsRepository.currencyString) ?: "",
        subscriptionDuration = duration,
        isCurrent = isCurrent,
        endDate = endDate,
        allowanceId = allowanceId,
    )
    fun getProlongOffers(servicePackage: ServicePackage): List<ProlongOfferDetails> {
        val result = mutableListOf<ProlongOfferDetails>()
        // Missing end date or allowance id become empty strings here, while
        // toServicePackageDetails passes them through unchanged.
        val endDate = servicePackage.endDate.orEmpty()
        val allowanceId = servicePackage.allowanceId.orEmpty()
        // The current offer, if any, comes first and is the only one flagged current, with allowed
        // offers following in order. An offer present both as current and allowed appears twice.
        servicePackage.currentProlongOffer?.let { result += it.toProlongOfferDetails(true, endDate, allowanceId) }
        servicePackage.allowedProlongOffer?.forEach { result += it.toProlongOfferDetails(false, endDate, allowanceId) }
        return result
    }

    private val InappType?.inappWarning
        get() = when (this) {
            InappType.GOOGLE -> with(resourcesProvider) { R.string.in_google_subscription_title.getStringValue() }
            InappType.APPLE -> with(resourcesProvider) { R.string.in_apple_subscription_title.getStringValue() }
            else -> null
        }

    private val ServicePackage.hasCurrentProlongOffer get() = currentProlongOffer != null

    /**
     * The comparison with true makes a null parameter list count as no active option.
     */
    private val ServicePackage.hasActiveOption get() = additionalParams?.any(ServicePackageUtils::isPurchasable) == true
}
