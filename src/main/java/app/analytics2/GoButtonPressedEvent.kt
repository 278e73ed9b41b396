/*
 * Reports a Go button press, with the caller's screen type as its only attribute.
 */
package app.analytics2

import app.tv.types.SubscriptionScreenType

class GoButtonPressedEvent(
    source: SubscriptionScreenType
) : PurchaseEvent(
    eventName = "UiGoButtonPressed"
) {

    override val attributes: Map<String, Any?> = mapOf(
        "source" to source,
    )
}
