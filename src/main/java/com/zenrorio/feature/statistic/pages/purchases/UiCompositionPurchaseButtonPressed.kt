/*
 * Reports a press on the composition purchase button of the subscription screen.
 */
package com.zenrorio.feature.statistic.pages.purchases

import com.zenrorio.proto.events.purchases.PurchasesButtonPlace

class UiCompositionPurchaseButtonPressed(
    subscriptionName: String
) : StatisticGroupPurchases("UiCompositionPurchaseButtonPressed") {

    /**
     * The source is fixed to SUBSCRIPTION_SCREEN, so callers supply only subscriptionName.
     */
    override val params: Map<String, Any?> = hashMapOf(
        "source" to PurchasesButtonPlace.SUBSCRIPTION_SCREEN,
        "subscriptionName" to subscriptionName
    )
}
