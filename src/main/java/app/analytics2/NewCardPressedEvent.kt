/*
 * Reports a press on the new-card item, sending only the screen type it came from.
 */
package app.analytics2

import app.tv.types.SubscriptionScreenType

class NewCardPressedEvent(
    source: SubscriptionScreenType
) : PurchaseEvent(
    eventName = "UiNewCardPressed"
) {

    override val attributes: Map<String, Any?> = mapOf(
        "source" to source
    )
}
