/*
 * Reports choosing a subscription offer on the subscription screen. Both offerId and
 * subscriptionName are non-null, and the source is always the subscription screen.
 */
package app.analytics2

import app.tv.types.SubscriptionScreenType

class SelectSubscriptionButtonPressedEvent(
    offerId: String,
    subscriptionName: String,
) : PurchaseEvent(
    eventName = "UiSelectSubscriptionButtonPressed"
) {

    override val attributes: Map<String, Any?> = mapOf(
        "source" to SubscriptionScreenType.SUBSCRIPTION_SCREEN,
        "offerId" to offerId,
        "subscriptionName" to subscriptionName,
    )
}
