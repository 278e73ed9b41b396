/*
 * Reports a press on a subscription in the profile list. The source is always the profile
 * subscriptions screen type.
 */
package app.analytics2

import app.tv.types.SubscriptionScreenType

class SubscriptionPressedEvent(
    subscriptionName: String
) : PurchaseEvent(
    eventName = "UiSubscriptionPressed"
) {

    override val attributes: Map<String, Any?> = mapOf(
        "source" to SubscriptionScreenType.PROFILE_SUBSCRIPTIONS,
        "subscriptionName" to subscriptionName,
    )
}
