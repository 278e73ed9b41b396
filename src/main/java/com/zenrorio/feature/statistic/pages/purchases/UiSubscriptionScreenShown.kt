/*
 * Purchases statistic event for a subscription screen being shown, with the subscription name, the
 * service id and a source supplied by the caller rather than fixed as in UiSubscriptionPressed.
 */
package com.zenrorio.feature.statistic.pages.purchases

import com.zenrorio.proto.events.purchases.PurchasesSource

class UiSubscriptionScreenShown(
    subscriptionName: String,
    source: PurchasesSource,
    serviceId: String
) : StatisticGroupPurchases(action = "UiSubscriptionScreenShown") {
    override val params: Map<String, Any?> = hashMapOf(
        "subscriptionName" to subscriptionName,
        "source" to source,
        "serviceId" to serviceId
    )
}
