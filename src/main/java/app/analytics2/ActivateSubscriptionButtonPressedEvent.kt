/*
 * Reports activation of a named subscription. The source is fixed to the subscription content
 * screen rather than taken from the caller.
 */
package app.analytics2

import app.tv.types.SubscriptionScreenType

class ActivateSubscriptionButtonPressedEvent(
    subscriptionName: String
) : PurchaseEvent(
    eventName = "UiActivateSubscriptionButtonPressed"
) {

    override val attributes: Map<String, Any?> = mapOf(
        "source" to SubscriptionScreenType.SUBSCRIPTION_CONTENT_SCREEN,
        "subscriptionName" to subscriptionName,
    )
}
