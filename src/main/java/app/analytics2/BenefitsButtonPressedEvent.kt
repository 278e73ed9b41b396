/*
 * Reports a benefits button press for a named subscription. The source is always the subscription
 * screen.
 */
package app.analytics2

import app.tv.types.SubscriptionScreenType

class BenefitsButtonPressedEvent(
    subscriptionName: String,
) : PurchaseEvent(
    eventName = "UiBenefitsButtonPressed"
) {

    override val attributes: Map<String, Any?> = mapOf(
        "source" to SubscriptionScreenType.SUBSCRIPTION_SCREEN,
        "subscriptionName" to subscriptionName,
    )
}
