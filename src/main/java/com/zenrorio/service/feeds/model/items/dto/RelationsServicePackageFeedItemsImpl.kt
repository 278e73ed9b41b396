/*
 * Holds the links from one feed item to its related resources, each read from a hyphenated JSON
 * key.
 */
package com.zenrorio.service.feeds.model.items.dto

import com.zenrorio.common.serialization.relation.RelationShipData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only service-package-feed is required; the other three become null when their keys are absent.
 */
@Serializable
data class RelationsServicePackageFeedItemsImpl(
    @SerialName("vod-metadata") val metadata: RelationShipData? = null,
    @SerialName("channel") val channel: RelationShipData? = null,
    @SerialName("season") val season: RelationShipData? = null,
    @SerialName("service-package-feed") val servicePackageFeed: RelationShipData
)
