/*
 * Purchases statistic event for a subscription being pressed; the source is always the profile
 * subscriptions place, so callers pass only the subscription name.
 */
package com.zenrorio.feature.statistic.pages.purchases

import com.zenrorio.proto.events.purchases.PurchasesButtonPlace

class UiSubscriptionPressed(
    subscriptionName: String
) : StatisticGroupPurchases(action = "UiSubscriptionPressed") {
    override val params: Map<String, Any?> = hashMapOf(
        "source" to PurchasesButtonPlace.PROFILE_SUBSCRIPTIONS,
        "subscriptionName" to subscriptionName
    )
}
