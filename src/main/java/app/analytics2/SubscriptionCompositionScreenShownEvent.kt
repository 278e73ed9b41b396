/*
 * Reports that a subscription's composition screen appeared, sending only the subscription name
 * and no source.
 */
package app.analytics2

class SubscriptionCompositionScreenShownEvent(
    subscriptionName: String
) : PurchaseEvent(
    eventName = "UiSubscriptionCompositionScreenShown"
) {

    override val attributes: Map<String, Any?> = mapOf(
        "subscriptionName" to subscriptionName,
    )
}
