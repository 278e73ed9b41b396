/*
 * Reports the successful Vod payment screen. The metadataId argument is sent under the titleId
 * key, alongside the offer and content ids.
 */
package app.analytics2

class SuccessfulVodPaymentScreenShownEvent(
    offerId: String,
    metadataId: String,
    contentId: String
) : PurchaseEvent(
    eventName = "UiSuccessfulVodPaymentScreenShown"
) {

    override val attributes: Map<String, Any?> = mapOf(
        "offerId" to offerId,
        "titleId" to metadataId,
        "contentId" to contentId
    )
}
