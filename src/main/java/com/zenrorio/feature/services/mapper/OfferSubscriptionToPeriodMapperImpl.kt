/*
 * Builds the period row for one offer item, choosing a try-and-buy layout or a regular priced
 * layout by campaign type. map forwards to mapToPeriod, which dispatches to one of two extension
 * builders. Both builders format prices with the currency string read from settings. Both also
 * cast the item to OfferItem, so the item must implement OfferItem or the cast throws. The
 * try-and-buy path takes its intro text from the injected stock-text mapper.
 */
package com.zenrorio.feature.services.mapper

import com.zenrorio.R
import com.zenrorio.feature.services.model.SubscriptionItem
import com.zenrorio.pay.offer.model.OfferItem
import com.zenrorio.pay.subscription.model.OfferSubscriptionOfferItem
import com.zenrorio.pay.subscription.type.CampaignType
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.extensions.toCorrectDouble
import com.zenrorio.tools.extensions.toCorrectPriceWithCurrency
import com.zenrorio.tools.helpers.ResourcesProvider

internal class OfferSubscriptionToPeriodMapperImpl(
    private val resourcesProvider: ResourcesProvider,
    private val settingsRepository: SettingsRepository,
    private val subscriptionPeriodStockTextMapper: SubscriptionPeriodStockTextMapper
) : OfferSubscriptionToPeriodMapper {

    /**
     * A missing duration becomes an empty period. A discount or previous price that is null, zero
     * or negative is dropped to null. For example, discountPercent 15.0 yields the discount label,
     * a space, the formatted percent and "%", while 0.0 shows no discount at all.
     */
    private fun OfferSubscriptionOfferItem.getSubscriptionPeriod(): SubscriptionItem.Period.SubscriptionPeriod =
        SubscriptionItem.Period.SubscriptionPeriod(
            period = duration ?: "",
            discount = discountPercent?.takeIf { it > 0.0 }?.let { percent: Double ->
                "${resourcesProvider.getString(R.string.discount_percent)} ${percent.toCorrectDouble()}%"
            },
            totalPrice = totalPrice.toCorrectPriceWithCurrency(settingsRepository.currencyString),
            oldPrice = previousPrice?.takeIf { it > 0.0 }?.let { price: Double ->
                price.toCorrectPriceWithCurrency(settingsRepository.currencyString)
            },
            offerItem = this as OfferItem
        )

    /**
     * The stock text comes from the injected mapper. The further price is the auto-prolong price,
     * and its period "/" with its duration.
     */
    private fun OfferSubscriptionOfferItem.getTryAndBuySubscriptionPeriod(): SubscriptionItem.Period.TryAndBuy =
        SubscriptionItem.Period.TryAndBuy(
            freeDuration = subscriptionPeriodStockTextMapper(this),
            zentaNixInfoPrice = zentaNixOfferPrice?.let { "${resourcesProvider.getString(R.string.further_price)} ${it.toCorrectPriceWithCurrency(settingsRepository.currencyString)}" }.orEmpty(),
            zentaNixInfoPeriod = zentaNixOfferDuration?.let { "/$it" }.orEmpty(),
            offerItem = this as OfferItem
        )

    private fun mapToPeriod(offerItemImpl: OfferSubscriptionOfferItem): SubscriptionItem.Period =
        when (offerItemImpl.campaignType) {
            // Only TRYANDBUY takes the try-and-buy builder; every other value falls through to the
            // regular period.
            CampaignType.TRYANDBUY -> offerItemImpl.getTryAndBuySubscriptionPeriod()
            else -> offerItemImpl.getSubscriptionPeriod()
        }

    override fun map(value: OfferSubscriptionOfferItem): SubscriptionItem.Period = mapToPeriod(value)

}
