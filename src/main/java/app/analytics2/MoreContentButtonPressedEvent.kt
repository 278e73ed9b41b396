/*
 * Reports a more-content button press from the subscription content screen. The feed name the
 * caller passes is sent under the key sourceName, not sourceFeedName.
 */
package app.analytics2

import app.tv.types.SubscriptionScreenType

class MoreContentButtonPressedEvent(
    subscriptionName: String,
    sourceFeedName: String
) : PurchaseEvent(
    eventName = "UiMoreContentButtonPressed"
) {

    override val attributes: Map<String, Any?> = mapOf(
        "source" to SubscriptionScreenType.SUBSCRIPTION_CONTENT_SCREEN,
        "subscriptionName" to subscriptionName,
        "sourceName" to sourceFeedName,
    )
}
