/*
 * Wraps a LastWatchPoint in a typed envelope whose type and data serialize together. The copy
 * constructor tags it as "last-watch-points", and each interface property delegates to the wrapped
 * data.
 */
package com.zenrorio.watch.last.model

import com.zenrorio.common.serialization.SerialData
import com.zenrorio.serials.contentcard.model.history.constant.WatchStatus
import com.zenrorio.watch.last.LastWatchPoint
import kotlinx.serialization.Serializable

@Serializable
data class DTOLastWatchPoint(
    override val type: String,
    val data: LastWatchPointSerialData,
) : LastWatchPoint, SerialData() {
    constructor(lastWatchPoint: LastWatchPoint) : this(
        type = "last-watch-points", LastWatchPointSerialData(lastWatchPoint)
    )

    override val duration: Int?
        get() = data.duration

    override val watchStatus: WatchStatus
        get() = data.watchStatus

    override val progress: Int
        get() = data.progress

    override val metadataId: String
        get() = data.metadataId
}
