/*
 * Purchases statistic event for the successful VOD payment screen, with offer, title and content
 * ids; metadataId is sent under the key titleId.
 */
package com.zenrorio.feature.statistic.pages.purchases

class UiSuccessfulVodPaymentScreenShown(
    offerId: String,
    metadataId: String,
    contentId: String
) : StatisticGroupPurchases(action = "UiSuccessfulVodPaymentScreenShown") {
    override val params: Map<String, Any?> = hashMapOf(
        "offerId" to offerId,
        "titleId" to metadataId,
        "contentId" to contentId
    )
}
