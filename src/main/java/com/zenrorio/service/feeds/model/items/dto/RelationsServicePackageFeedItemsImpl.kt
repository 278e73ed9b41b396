package com.zenrorio.service.feeds.model.items.dto

import com.zenrorio.common.serialization.relation.RelationShipData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * "vod-metadata", "channel" and "season" may each be absent and then decode as null.
 * "service-package-feed" has no default, so an item without it fails to decode.
 */
@Serializable
internal data class RelationsServicePackageFeedItemsImpl(
    @SerialName("vod-metadata") private val metadata: RelationShipData? = null,
    @SerialName("channel") private val channel: RelationShipData? = null,
    @SerialName("season") private val season: RelationShipData? = null,
    @SerialName("service-package-feed") private val servicePackageFeed: RelationShipData
) {
    fun getChannel(): RelationShipData? {
        return this.channel
    }

    fun getMetadata(): RelationShipData? {
        return this.metadata
    }

    fun getSeason(): RelationShipData? {
        return this.season
    }

    fun getServicePackageFeed(): RelationShipData {
        return this.servicePackageFeed
    }
}
