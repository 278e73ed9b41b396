/*
 * Reports that the content type purchase screen was shown, together with where it was opened from.
 */
package com.zenrorio.feature.statistic.pages.purchases

import com.zenrorio.proto.events.purchases.PurchasesSource

/**
 * The source here is a PurchasesSource, not the PurchasesButtonPlace that button events use.
 */
class UiContentTypePurchaseScreenShown(
    source: PurchasesSource,
    metadataId: String? = null,
    channelId: String? = null,
    channelContentId: String? = null,
) : StatisticGroupPurchases("UiContentTypePurchaseScreenShown") {

    /**
     * Null identifiers stay in the map as null entries, and metadataId is reported under
     * "titleId".
     */
    override val params: Map<String, Any?> = hashMapOf(
        "source" to source,
        "titleId" to metadataId,
        "channelId" to channelId,
        "channelContentId" to channelContentId
    )
}
