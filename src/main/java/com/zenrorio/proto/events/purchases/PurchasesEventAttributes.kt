/*
 * Names the attribute keys attached to purchase events, such as channel, content, offer and
 * service ids, error details and the event source.
 */
package com.zenrorio.proto.events.purchases

object PurchasesEventAttributes {

    const val CHANNEL_ID = "channelId"
    const val CONTENT_ID = "contentId"
    const val CHANNEL_CONTENT_ID = "channelContentId"

    const val OFFER_ID = "offerId"
    const val SERVICE_ID = "serviceId"

    const val ERROR_TEXT = "errorText"
    const val ERROR_CODE = "errorCode"

    /**
     * The key is titleId; the METADATA prefix appears only in the constant name.
     */
    const val METADATA_TITLE_ID = "titleId"

    const val SHOW_NAME = "showName"

    const val MONETIZATION_MODEL = "monetizationModel"

    const val ACTION = "action"


    const val SOURCE_NAME = "sourceName"
    const val SOURCE = "source"
    const val SUBSCRIPTION_NAME = "subscriptionName"
    const val CONTENT_TYPE = "contentType"
}
