/*
 * Reports that a subscription screen appeared, with the subscription name, the video source type
 * and a service identifier, all required.
 */
package app.analytics2

import app.tv.types.VideoSourceType

class SubscriptionScreenShownEvent(
    subscriptionName: String,
    source: VideoSourceType,
    serviceId: String,
) : PurchaseEvent(
    eventName = "UiSubscriptionScreenShown"
) {

    override val attributes: Map<String, Any?> = mapOf(
        "subscriptionName" to subscriptionName,
        "source" to source,
        "serviceId" to serviceId,
    )
}
