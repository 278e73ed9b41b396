/*
 * Reports a press on a saved card, sending the source screen type and the card's position.
 */
package app.analytics2

import app.tv.types.SubscriptionScreenType

class SavedCardPressedEvent(
    source: SubscriptionScreenType,
    cardPosition: Int,
) : PurchaseEvent(
    eventName = "UiSavedCardPressed"
) {

    override val attributes: Map<String, Any?> = mapOf(
        "source" to source,
        "cardPosition" to cardPosition
    )
}
