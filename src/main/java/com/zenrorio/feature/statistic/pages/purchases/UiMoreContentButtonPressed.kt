/*
 * Reports a request for more content in a subscription, from the subscription content screen.
 */
package com.zenrorio.feature.statistic.pages.purchases

import com.zenrorio.proto.events.purchases.PurchasesButtonPlace

class UiMoreContentButtonPressed(
    subscriptionName: String,
    sourceFeedName: String
) : StatisticGroupPurchases("UiMoreContentButtonPressed") {

    /**
     * sourceFeedName is reported under the shorter key "sourceName".
     */
    override val params: Map<String, Any?> = hashMapOf(
        "source" to PurchasesButtonPlace.SUBSCRIPTION_CONTENT_SCREEN,
        "subscriptionName" to subscriptionName,
        "sourceName" to sourceFeedName
    )
}
