/*
 * Purchases statistic event for the successful subscription payment screen; the offer id and
 * subscription name are required, and the channel and title identifiers default to null.
 */
package com.zenrorio.feature.statistic.pages.purchases

class UiSuccessfulSubscriptionPaymentScreenShown(
    offerId: String,
    subscriptionName: String,
    channelId: String? = null,
    channelContentId: String? = null,
    metadataId: String? = null
) : StatisticGroupPurchases(action = "UiSuccessfulSubscriptionPaymentScreenShown") {
    /**
     * metadataId is sent under the key titleId, and null defaults still appear as keys with null
     * values.
     */
    override val params: Map<String, Any?> = hashMapOf(
        "offerId" to offerId,
        "subscriptionName" to subscriptionName,
        "titleId" to metadataId,
        "channelId" to channelId,
        "channelContentId" to channelContentId
    )
}
