/*
 * Describes user actions in the film purchase flow as a sealed hierarchy, so a when over it can
 * cover every case without an else branch.
 */
package com.zenrorio.feature.statistic.pages.buy

import com.zenrorio.proto.events.purchases.PurchasesSource

sealed class FilmBuySelectStatisticType {
    data class SelectOffer(
        val offerId: String,
        val monetizationModel: String,
        val quality: String?
    ) : FilmBuySelectStatisticType()

    data class SelectSubscription(
        val subscriptionName: String?,
        val monetizationModel: String
    ) : FilmBuySelectStatisticType()

    /**
     * Only source is required; the optional ids default to null, so callers pass only what
     * identifies the content.
     */
    data class OfferGroupsScreenOpened(
        val source: PurchasesSource,
        val metadataId: String? = null,
        val channelId: String? = null,
        val channelContentId: String? = null
    ) : FilmBuySelectStatisticType()

    /**
     * metadataId may be left null when there is no content to name.
     */
    data class Back(val metadataId: String? = null) :
        FilmBuySelectStatisticType()
}
