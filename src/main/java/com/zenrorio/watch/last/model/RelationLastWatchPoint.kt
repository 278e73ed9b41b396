package com.zenrorio.watch.last.model

import com.zenrorio.watch.last.LastWatchPoint
import com.zenrorio.common.serialization.relation.RelationShip
import com.zenrorio.common.serialization.relation.RelationShipData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RelationLastWatchPoint(@SerialName("vod-metadata") val vodMetadata: RelationShipData) {
    /**
     * Wraps the item's metadataId as a relationship tagged "vod-metadata", matching this property's
     * serial name.
     */
    constructor(lastWatchPoint: LastWatchPoint) : this(RelationShipData(RelationShip(lastWatchPoint.metadataId, "vod-metadata")))
}
