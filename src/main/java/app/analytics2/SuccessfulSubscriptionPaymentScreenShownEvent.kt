/*
 * Reports the successful subscription payment screen. offerId and subscriptionName are required;
 * the title and channel identifiers may be null and are then sent as null values.
 */
package app.analytics2

class SuccessfulSubscriptionPaymentScreenShownEvent(
    offerId: String,
    subscriptionName: String,
    channelId: String?,
    channelContentId: String?,
    titleId: String?
) : PurchaseEvent(
    eventName = "UiSuccessfulSubscriptionPaymentScreenShown"
) {

    override val attributes: Map<String, Any?> = mapOf(
        "offerId" to offerId,
        "subscriptionName" to subscriptionName,
        "titleId" to titleId,
        "channelId" to channelId,
        "channelContentId" to channelContentId,
    )
}
