/*
 * Contract for the text that describes an offer's introductory period, callable as a function.
 */
package com.zenrorio.feature.services.mapper

import com.zenrorio.pay.subscription.model.OfferSubscriptionOfferItem

fun interface SubscriptionPeriodStockTextMapper {
    operator fun invoke(offerItemImpl: OfferSubscriptionOfferItem): String
}
