/*
 * Converts one offer period into a display Period, branching on campaign type. Try-and-buy offers
 * become a TryAndBuy built from the injected stock-text mapper, a formatted offer price and a
 * slash-prefixed offer duration. All other offers become a SubscriptionPeriod with duration,
 * optional discount, total price and optional old price. Every price uses the currency string from
 * settings, and the offer itself is cast to OfferItem and attached.
 */
package app.subscription

import com.zenrorio.R
import app.common.android.ResourceHelper
import app.extensions.CurrencyFormat
import com.zenrorio.pay.subscription.model.OfferSubscriptionOfferItem as OfferPeriod
import com.zenrorio.feature.services.model.SubscriptionItem.Period
import com.zenrorio.feature.services.mapper.SubscriptionPeriodStockTextMapper
import com.zenrorio.pay.offer.model.OfferItem
import com.zenrorio.pay.subscription.type.CampaignType
import com.zenrorio.settings.SettingsRepository

internal class PeriodMergerImpl(
    private val resourcesProvider: ResourceHelper,
    private val settingsRepository: SettingsRepository,
    private val subscriptionPeriodStockTextMapper: SubscriptionPeriodStockTextMapper
) : PeriodMerger {

    private fun createPeriod(offerPeriod: OfferPeriod) = when (offerPeriod.campaignType) {
        CampaignType.TRYANDBUY -> createTryAndBuyPeriod(offerPeriod)
        else -> createSubscriptionPeriod(offerPeriod)
    }

    private fun createSubscriptionPeriod(offerPeriod: OfferPeriod): Period.SubscriptionPeriod {
        val period = offerPeriod.duration.orEmpty()
        // Discount text appears only for a positive percent: 15.0 gives the discount label, the
        // formatAmount result and a percent sign. Zero or null gives null.
        val discount = offerPeriod.discountPercent?.let { discount ->
            return@let if (discount > 0.0) "${resourcesProvider.getStringValue(R.string.discount)} ${CurrencyFormat.formatAmount(discount)}%"
            else null
        }
        val totalPrice = CurrencyFormat.formatPrice(offerPeriod.totalPrice, settingsRepository.currencyString)
        // A previous price of 0.0 or less is treated as absent, so no old price is shown.
        val oldPrice =
            offerPeriod.previousPrice?.takeIf { it > 0.0 }?.let { CurrencyFormat.formatPrice(it, settingsRepository.currencyString) }
        return Period.SubscriptionPeriod(period, discount, totalPrice, oldPrice, offerPeriod as OfferItem)
    }

    private fun createTryAndBuyPeriod(offerPeriod: OfferPeriod): Period.TryAndBuy =
        Period.TryAndBuy(
            subscriptionPeriodStockTextMapper(offerPeriod),
            offerPeriod.zentaNixOfferPrice?.let { CurrencyFormat.formatPrice(it, settingsRepository.currencyString) }.orEmpty(),
            offerPeriod.zentaNixOfferDuration?.let { "/$it" }.orEmpty(),
            offerPeriod as OfferItem
        )

    override fun map(value: OfferPeriod): Period = createPeriod(value)
}
