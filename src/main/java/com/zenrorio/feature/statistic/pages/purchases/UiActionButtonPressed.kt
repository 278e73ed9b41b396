/*
 * Reports a button press on a purchases surface, with an optional set of content identifiers.
 */
package com.zenrorio.feature.statistic.pages.purchases

import com.zenrorio.proto.events.purchases.PurchasesButtonPlace

/**
 * The action parameter is only copied into params. The event's own action stays
 * "UiActionButtonPressed".
 */
class UiActionButtonPressed(
    source: PurchasesButtonPlace,
    action: String,
    showName: String? = null,
    metadataId: String? = null,
    contentId: String? = null,
    channelId: String? = null,
    channelContentId: String? = null,
) : StatisticGroupPurchases("UiActionButtonPressed") {

    /**
     * source is stored as the PurchasesButtonPlace value itself, not as a string.
     */
    override val params: Map<String, Any?> = hashMapOf(
        "source" to source,
        "action" to action,
        "showName" to showName,
        "titleId" to metadataId,
        "contentId" to contentId,
        "channelId" to channelId,
        "channelContentId" to channelContentId
    )
}
