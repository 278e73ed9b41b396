/*
 * Models the kinds of recommendation a feed entry can point to as a serializable sealed hierarchy,
 * where each variant holds the feed link plus its own related targets or fields. Marking the
 * sealed root Serializable lets kotlinx pick the concrete subclass through a class discriminator.
 */
package com.zenrorio.vod.model.relation

import com.zenrorio.common.serialization.relation.RelationShipData
import com.zenrorio.vod.monetization.MonetizationLabel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class RelationRecommendations {
    /**
     * Every variant overrides this, so callers can read the feed link without matching on the
     * subtype.
     */
    abstract val feed: RelationShipData

    @Serializable
    data class Channel(
        override val feed: RelationShipData,
        val channel: RelationShipData
    ) : RelationRecommendations()

    @Serializable
    data class BestOnTv(
        override val feed: RelationShipData,
        val program: RelationShipData,
        val channel: RelationShipData
    ) : RelationRecommendations()

    @Serializable
    data class BroadcastProgram(
        override val feed: RelationShipData,
        val program: RelationShipData,
        val channel: RelationShipData
    ) : RelationRecommendations()

    /**
     * Neither the id nor the show name has a default, so decoding fails when either key is
     * missing.
     */
    @Serializable
    data class PushVod(
        override val feed: RelationShipData,
        val show: RelationShipData,
        @SerialName("pushvod-id") val pushVodId: Int,
        @SerialName("show-name") val showName: String
    ) : RelationRecommendations()

    /**
     * Both fields are optional: a missing application-id decodes to an empty string, and a missing
     * name decodes to null.
     */
    @Serializable
    data class Application(
        override val feed: RelationShipData,
        @SerialName("application-id") val applicationId: String = "",
        @SerialName("application-name") val applicationName: String? = null
    ) : RelationRecommendations()

    @Serializable
    data class Collections(
        override val feed: RelationShipData,
        val collection: RelationShipData
    ) : RelationRecommendations()

    /**
     * If the show-name or monetization-label key is absent, decoding uses an empty name and
     * MonetizationLabel.NONE.
     */
    @Serializable
    data class IpVod(
        override val feed: RelationShipData,
        @SerialName("vod-metadata") val vodMetadata: RelationShipData,
        @SerialName("show-name") val showName: String = "",
        @SerialName("monetization-label")
        val monetizationLabel: MonetizationLabel = MonetizationLabel.NONE
    ) : RelationRecommendations()

    @Serializable
    data class Promotion(
        override val feed: RelationShipData,
        val promotion: RelationShipData
    ) : RelationRecommendations()
}
