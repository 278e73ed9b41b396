package com.zenrorio.watch.last.model

import app.history2.WatchHistoryItem
import com.zenrorio.common.serialization.SerialData
import com.zenrorio.serials.contentcard.model.history.constant.WatchStatus
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
class LastWatchPointSerialData(override val type: String, private val attributes: AttrLastWatchPoint, private val relationships: RelationLastWatchPoint) : SerialData(), WatchHistoryItem {

    // Derived from attributes and relationships; not serialized
    @Transient
    override val watchStatus: WatchStatus = attributes.watchStatus

    @Transient
    override val contentId = relationships.vodMetadata.data.id

    @Transient
    override val progress = attributes.progress

    @Transient
    override val duration: Int? = attributes.duration

    /**
     * Builds the serialized form from any history item under type "last-watch-points". The item's
     * contentId goes into the vod-metadata relationship, which is where contentId above is read
     * back from.
     */
    constructor(lastWatchPoint: WatchHistoryItem) : this("last-watch-points", AttrLastWatchPoint(lastWatchPoint), RelationLastWatchPoint(lastWatchPoint))
}
