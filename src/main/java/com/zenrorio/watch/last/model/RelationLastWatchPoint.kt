package com.zenrorio.watch.last.model

import app.history2.WatchHistoryItem
import com.zenrorio.common.serialization.relation.RelationShip
import com.zenrorio.common.serialization.relation.RelationShipData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RelationLastWatchPoint(@SerialName("vod-metadata") val vodMetadata: RelationShipData) {
    /**
     * Wraps the item's contentId as a relationship tagged "vod-metadata", matching this property's
     * serial name.
     */
    constructor(lastWatchPoint: WatchHistoryItem) : this(RelationShipData(RelationShip(lastWatchPoint.contentId, "vod-metadata")))
}
