/*
 * Reports a composition purchase button press for a named subscription. The source attribute is
 * always the subscription screen type.
 */
package app.analytics2

import app.tv.types.SubscriptionScreenType

class CompositionPurchaseButtonPressedEvent(
    subscriptionName: String
) : PurchaseEvent(
    eventName = "UiCompositionPurchaseButtonPressed"
) {

    override val attributes: Map<String, Any?> = mapOf(
        "source" to SubscriptionScreenType.SUBSCRIPTION_SCREEN,
        "subscriptionName" to subscriptionName,
    )
}
