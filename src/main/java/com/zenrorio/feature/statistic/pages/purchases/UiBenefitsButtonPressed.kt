/*
 * Reports a press on the benefits button of the subscription screen.
 */
package com.zenrorio.feature.statistic.pages.purchases

import com.zenrorio.proto.events.purchases.PurchasesButtonPlace

class UiBenefitsButtonPressed(
    subscriptionName: String
) : StatisticGroupPurchases("UiBenefitsButtonPressed") {

    /**
     * The source is always SUBSCRIPTION_SCREEN, and subscriptionName is passed through.
     */
    override val params: Map<String, Any?> = hashMapOf(
        "source" to PurchasesButtonPlace.SUBSCRIPTION_SCREEN,
        "subscriptionName" to subscriptionName
    )
}
