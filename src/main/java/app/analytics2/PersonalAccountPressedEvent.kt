/*
 * Reports a personal account press, sending only the screen type given by the caller.
 */
package app.analytics2

import app.tv.types.SubscriptionScreenType

class PersonalAccountPressedEvent(
    source: SubscriptionScreenType
) : PurchaseEvent(
    eventName = "UiPersonalAccountPressed"
) {

    override val attributes: Map<String, Any?> = mapOf(
        "source" to source,
    )
}
