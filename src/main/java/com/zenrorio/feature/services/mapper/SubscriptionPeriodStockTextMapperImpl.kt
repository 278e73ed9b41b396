/*
 * Builds the intro-period text for an offer by joining its parts with single spaces. invoke picks
 * a free wording when the price is exactly zero. Otherwise it uses a priced wording that ends with
 * the price formatted in the settings currency.
 */
package com.zenrorio.feature.services.mapper

import com.zenrorio.R
import com.zenrorio.pay.subscription.model.OfferSubscriptionOfferItem
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.extensions.toCorrectPriceWithCurrency
import com.zenrorio.tools.helpers.ResourcesProvider

internal class SubscriptionPeriodStockTextMapperImpl(
    private val resourcesProvider: ResourcesProvider,
    private val settingsRepository: SettingsRepository
) : SubscriptionPeriodStockTextMapper {

    private fun OfferSubscriptionOfferItem.buildTextForFree(): String {
        return listOf(
            duration,
            resourcesProvider.getString(R.string.subs_free),
        ).joinToString(SPACE_SEPARATOR)
    }

    private fun OfferSubscriptionOfferItem.buildTextForPrice(): String {
        return listOf(
            resourcesProvider.getString(R.string.try_subs),
            duration,
            resourcesProvider.getString(R.string.for_subs),
            price?.toCorrectPriceWithCurrency(settingsRepository.currencyString)
        ).joinToString(SPACE_SEPARATOR)
    }

    override operator fun invoke(offerItemImpl: OfferSubscriptionOfferItem): String {
        // Only an exact 0.0 counts as free, and a null price takes the priced branch. For example,
        // price 0.0 with duration "7 days" yields "7 days" followed by the free string.
        return if (offerItemImpl.price == 0.0)
            offerItemImpl.buildTextForFree() else offerItemImpl.buildTextForPrice()
    }

    companion object {
        private const val SPACE_SEPARATOR = " "
    }
}
