/*
 * Turns a service package into one of four profile-subscription states, chosen by its status code.
 * Active gives Current with a formatted end date. Inactive gives TryAndBuy when an offer item has
 * the try-and-buy campaign, and Available otherwise. Blocked gives Suspend, and any other status
 * gives null. Each state takes the name of the first additional param, but only when that param is
 * flagged for basic info.
 */
package app.subscription

import com.zenrorio.R
import app.common.android.ResourceHelper
import com.zenrorio.pay.subscription.model.AdditionalParams as AdvantageInfo
import com.zenrorio.pay.subscription.model.OfferSubscriptionOfferItem as OfferPeriod
import com.zenrorio.feature.services.model.SubscriptionItem.ProfileSubscription
import com.zenrorio.pay.subscription.type.CampaignType
import com.zenrorio.service.items.status.StatusCode
import com.zenrorio.service.items.ServicePackage
import com.zenrorio.settings.SettingsRepository
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

internal class ProfileSubscriptionMapperImpl(
    private val resourcesProvider: ResourceHelper,
    private val settingsRepository: SettingsRepository,
) : ProfileSubscriptionMapper {

    private val zeroPrice = 0.0
    private val dateTimePattern = "yyyy-MM-dd'T'HH:mm:ssZ"
    private val datePattern = "dd.MM.yyyy"

    /**
     * Parses a timestamp with a numeric zone offset and re-renders it as day.month.year in the
     * device time zone, so the shown day can differ from the day in the input string. Throws when
     * parsing fails, and formatDeadline catches that.
     */
    private fun formatDate(dateString: String): String {
        val inputFormat = SimpleDateFormat(dateTimePattern, Locale.getDefault())
        val outputFormat = SimpleDateFormat(datePattern, Locale.getDefault()).apply { timeZone = TimeZone.getDefault() }
        val date = requireNotNull(inputFormat.parse(dateString))

        return outputFormat.format(date)
    }

    /**
     * Zero gives the free label. A positive price gives the price label, the price truncated to an
     * integer (19.99 shows as 19) and the currency string. A null or negative price gives null.
     */
    private fun formatPrice(offerPeriod: OfferPeriod): String? {
        return when {
            offerPeriod.price == zeroPrice -> resourcesProvider.getStringValue(R.string.free)
            offerPeriod.price?.let { it.compareTo(zeroPrice) > 0 } == true ->
                "${resourcesProvider.getStringValue(R.string.price)} ${offerPeriod.price?.toInt()} ${settingsRepository.currencyString}"
            else -> null
        }
    }

    private fun createSubscription(servicePackage: ServicePackage) = when (servicePackage.statusCode) {
        StatusCode.ACTIVE -> createCurrent(servicePackage)
        // Falls back to Available when offer items are null or none of them is try-and-buy; only
        // the first matching item is used.
        StatusCode.INACTIVE -> createTryAndBuyOrAvailable(servicePackage)
        StatusCode.BLOCKED -> createSuspend(servicePackage)
        else -> null
    }

    private fun createAvailable(servicePackage: ServicePackage) =
        ProfileSubscription.Available(
            id = servicePackage.id,
            title = servicePackage.serviceName,
            description = servicePackage.serviceShortDescription,
            imageUrl = servicePackage.additionalParams?.firstOrNull()?.let { extractAdvantageTitle(it) },
            totalPrice = servicePackage.minPrice?.let { "${it.toInt()} ${settingsRepository.currencyString}" }
        )

    private fun createCurrent(servicePackage: ServicePackage) =
        ProfileSubscription.Current(
            servicePackage.id,
            servicePackage.serviceName,
            servicePackage.serviceShortDescription,
            servicePackage.additionalParams?.firstOrNull()?.let { extractAdvantageTitle(it) },
            formatDeadline(servicePackage.endDate)
        )

    private fun formatDeadline(deadline: String?): String {
        // Empty, null or unparseable deadlines all yield an empty string, so a bad date never
        // fails the whole mapping.
        return if (!deadline.isNullOrEmpty()) {
            try {
                val date = formatDate(deadline)
                "${resourcesProvider.getStringValue(R.string.active_to)} $date"
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        } else ""
    }

    private fun extractAdvantageTitle(advantage: AdvantageInfo) = when (advantage.showInBasicInfo) {
        true -> advantage.paramName
        else -> null
    }

    private fun createTryAndBuyOrAvailable(servicePackage: ServicePackage) =
        servicePackage.offerItems?.firstOrNull { period -> period.campaignType == CampaignType.TRYANDBUY }
            ?.let { offerPeriod -> createTryAndBuy(servicePackage, offerPeriod) }
            ?: createAvailable(servicePackage)

    private fun createSuspend(servicePackage: ServicePackage) =
        ProfileSubscription.Suspend(
            servicePackage.id,
            servicePackage.serviceName,
            servicePackage.serviceShortDescription,
            servicePackage.additionalParams?.firstOrNull()?.let { extractAdvantageTitle(it) }
        )

    private fun createTryAndBuy(servicePackage: ServicePackage, offerPeriod: OfferPeriod) =
        ProfileSubscription.TryAndBuy(
            servicePackage.id,
            servicePackage.serviceName,
            servicePackage.serviceShortDescription,
            servicePackage.additionalParams?.firstOrNull()?.let { extractAdvantageTitle(it) },
            formatTryAndBuyText(offerPeriod)
        )

    /**
     * Joins the trial label, the duration and formatPrice's result with single spaces.
     */
    private fun formatTryAndBuyText(offerPeriod: OfferPeriod) =
        "${resourcesProvider.getStringValue(R.string.trial_period)} " +
            "${offerPeriod.duration} ${formatPrice(offerPeriod)}"

    override
    fun map(value: ServicePackage): ProfileSubscription? = createSubscription(value)
}
