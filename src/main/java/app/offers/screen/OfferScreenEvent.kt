/*
 * Sealed set of offer screen events: opening offer groups for a video source, selecting an offer,
 * or selecting a subscription.
 */
package app.offers.screen

import app.tv.types.VideoSourceType

sealed class OfferScreenEvent {
    /**
     * The ids default to null, so any subset may be given.
     */
    data class OfferGroupsScreenOpened(
        val source: VideoSourceType,
        val metadataId: String? = null,
        val channelId: String? = null,
        val channelContentId: String? = null,
    ) : OfferScreenEvent()

    data class SelectOffer(
        val offerId: String,
        val monetizationModel: String,
        val quality: String?,
    ) : OfferScreenEvent()

    data class SelectSubscription(
        val subscriptionName: String?,
        val monetizationModel: String,
    ) : OfferScreenEvent()
}
