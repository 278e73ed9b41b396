/*
 * Reports a button press on the offer group choice screen, whose source is fixed. Only
 * monetizationModel is required; the other three default to null and are then sent as null
 * entries.
 */
package app.analytics2

import app.tv.types.SubscriptionScreenType

class SelectContentTypePurchaseButtonPressedEvent(
    offerId: String? = null,
    subscriptionName: String? = null,
    monetizationModel: String,
    contentType: String? = null
) : PurchaseEvent(
    eventName = "UiSelectContentTypePurchaseButtonPressed"
) {

    override val attributes: Map<String, Any?> = mapOf(
        "offerId" to offerId,
        "source" to SubscriptionScreenType.OFFER_GROUP_CHOICE_SCREEN,
        "subscriptionName" to subscriptionName,
        "monetizationModel" to monetizationModel,
        "contentType" to contentType,
    )
}
