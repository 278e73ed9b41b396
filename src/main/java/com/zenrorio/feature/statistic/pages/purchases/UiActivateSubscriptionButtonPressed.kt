/*
 * Reports activation of a subscription from the subscription content screen.
 */
package com.zenrorio.feature.statistic.pages.purchases

import com.zenrorio.proto.events.purchases.PurchasesButtonPlace

class UiActivateSubscriptionButtonPressed(
    subscriptionName: String
) : StatisticGroupPurchases("UiActivateSubscriptionButtonPressed") {

    /**
     * The source is fixed in the map; only subscriptionName varies.
     */
    override val params: Map<String, Any?> = hashMapOf(
        "source" to PurchasesButtonPlace.SUBSCRIPTION_CONTENT_SCREEN,
        "subscriptionName" to subscriptionName
    )
}
