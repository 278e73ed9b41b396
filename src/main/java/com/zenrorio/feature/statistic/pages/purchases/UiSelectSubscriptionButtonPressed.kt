/*
 * Reports the choice of a subscription offer on the subscription screen.
 */
package com.zenrorio.feature.statistic.pages.purchases

import com.zenrorio.proto.events.purchases.PurchasesButtonPlace

class UiSelectSubscriptionButtonPressed(
    offerId: String,
    subscriptionName: String
) : StatisticGroupPurchases("UiSelectSubscriptionButtonPressed") {

    /**
     * Both offerId and subscriptionName are non-null here, unlike in the card purchase error
     * event.
     */
    override val params: Map<String, Any?> = hashMapOf(
        "source" to PurchasesButtonPlace.SUBSCRIPTION_SCREEN,
        "offerId" to offerId,
        "subscriptionName" to subscriptionName,
    )
}
