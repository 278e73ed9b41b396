/*
 * Reports that the content type purchase screen appeared, with the video source and the title and
 * channel identifiers. A null identifier is still sent as a key with a null value.
 */
package app.analytics2

import app.tv.types.VideoSourceType

class ContentTypePurchaseScreenShownEvent(
    source: VideoSourceType,
    titleId: String?,
    channelId: String?,
    channelContentId: String?
) : PurchaseEvent(
    eventName = "UiContentTypePurchaseScreenShown"
) {

    override val attributes: Map<String, Any?> = mapOf(
        "source" to source,
        "titleId" to titleId,
        "channelId" to channelId,
        "channelContentId" to channelContentId,
    )
}
