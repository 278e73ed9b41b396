/*
 * Records a press of an action button as a purchases-group analytics event. It sends the screen
 * type, the action and any content or channel identifiers the caller supplies.
 */
package app.analytics2

import app.tv.types.SubscriptionScreenType

class ActionButtonPressedEvent(
    source: SubscriptionScreenType,
    action: String,
    titleId: String? = null,
    contentId: String? = null,
    channelId: String? = null,
    channelContentId: String? = null,
) : PurchaseEvent(
    eventName = "UiActionButtonPressed"
) {

    override val attributes: Map<String, Any?> = mapOf(
        "source" to source,
        "action" to action,
        "titleId" to titleId,
        "contentId" to contentId,
        "channelId" to channelId,
        "channelContentId" to channelContentId
    )
}
