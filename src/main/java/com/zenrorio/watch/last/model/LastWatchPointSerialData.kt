package com.zenrorio.watch.last.model

import com.zenrorio.watch.last.LastWatchPoint
import com.zenrorio.common.serialization.SerialData
import com.zenrorio.serials.contentcard.model.history.constant.WatchStatus
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
class LastWatchPointSerialData(override val type: String, private val attributes: AttrLastWatchPoint, private val relationships: RelationLastWatchPoint) : SerialData(), LastWatchPoint {

    // Derived from attributes and relationships; not serialized
    @Transient
    override val watchStatus: WatchStatus = attributes.watchStatus

    @Transient
    override val metadataId = relationships.vodMetadata.data.id

    @Transient
    override val progress = attributes.second

    @Transient
    override val duration: Int? = attributes.durationSeconds

    /**
     * Builds the serialized form from any history item under type "last-watch-points". The item's
     * metadataId goes into the vod-metadata relationship, which is where metadataId above is read
     * back from.
     */
    constructor(lastWatchPoint: LastWatchPoint) : this("last-watch-points", AttrLastWatchPoint(lastWatchPoint), RelationLastWatchPoint(lastWatchPoint))
}
