/*
 * Builds a space-joined offer label for a subscription period. A price equal to zero gives the
 * duration followed by the localized free text. Any other price gives the trial-period label, the
 * duration, the price label and the price formatted with the stored currency string.
 */
package app.subscription

import com.zenrorio.R
import app.common.android.ResourceHelper
import app.extensions.CurrencyFormat
import com.zenrorio.pay.subscription.model.OfferSubscriptionOfferItem as OfferPeriod
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.feature.services.mapper.SubscriptionPeriodStockTextMapper

class OfferPriceTextFormatter(
    private val resourcesProvider: ResourceHelper,
    private val settingsRepository: SettingsRepository
) : SubscriptionPeriodStockTextMapper {
    override fun invoke(offerItemImpl: OfferPeriod) =
        if (offerItemImpl.price == 0.0) {
            formatFreeOffer(offerPeriod = offerItemImpl)
        } else {
            formatPaidOffer(offerPeriod = offerItemImpl)
        }

    private fun formatFreeOffer(offerPeriod: OfferPeriod) =
        listOf(
            offerPeriod.duration,
            resourcesProvider.getStringValue(R.string.free)
        ).joinToString(separator = " ")

    private fun formatPaidOffer(offerPeriod: OfferPeriod) =
        listOf(
            resourcesProvider.getStringValue(R.string.trial_period),
            offerPeriod.duration,
            resourcesProvider.getStringValue(R.string.price),
            offerPeriod.price?.let { CurrencyFormat.formatPrice(it, settingsRepository.currencyString) }
        ).joinToString(separator = " ")

    companion object
}
