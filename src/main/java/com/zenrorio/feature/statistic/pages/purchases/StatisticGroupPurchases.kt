/*
 * Base type for purchase statistics events. Every subclass passes its own action name to the
 * constructor, and all of them share the fixed group "purchases".
 */
package com.zenrorio.feature.statistic.pages.purchases

import com.zenrorio.feature.statistic.core.RawStatisticEvent

/**
 * Subclasses that have data to report override params with a map built from their constructor
 * arguments.
 */
sealed class StatisticGroupPurchases(override val action: String) : RawStatisticEvent {
    override val group = "purchases"

    /**
     * Reports a card purchase failure. Only offerId is required; every other field defaults to
     * null.
     */
    class CardPurchaseError(
        metadataId: String? = null,
        contentId: String? = null,
        channelId: String? = null,
        channelContentId: String? = null,
        offerId: String,
        subscriptionName: String? = null,
        errorCode: String? = null,
        errorText: String? = null,
    ) : StatisticGroupPurchases("CardPurchaseError") {

        /**
         * hashMapOf keeps null values, so every key is present even when its argument is null.
         * metadataId is reported under the key "titleId".
         */
        override val params: Map<String, Any?> = hashMapOf(
            "subscriptionName" to subscriptionName,
            "offerId" to offerId,
            "titleId" to metadataId,
            "channelId" to channelId,
            "contentId" to contentId,
            "channelContentId" to channelContentId,
            "errorCode" to errorCode,
            "errorText" to errorText
        )
    }
}
