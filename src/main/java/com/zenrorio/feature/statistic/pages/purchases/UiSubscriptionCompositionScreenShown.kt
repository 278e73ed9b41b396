/*
 * Purchases statistic event for the subscription composition screen being shown; its single
 * parameter is the subscription name.
 */
package com.zenrorio.feature.statistic.pages.purchases

class UiSubscriptionCompositionScreenShown(
    subscriptionName: String
) : StatisticGroupPurchases(action = "UiSubscriptionCompositionScreenShown") {
    override val params: Map<String, Any?> = hashMapOf(
        "subscriptionName" to subscriptionName
    )
}
