/*
 * One watched video: VOD data and the IsoTimeItem fields, plus progress in seconds, an optional
 * duration, and optional season and episode numbers.
 */
package com.zenrorio.watch.history

import com.zenrorio.common.model.IsoTimeItem
import com.zenrorio.vod.model.BaseVodData
import java.io.Serializable

interface WatchHistoryItem : BaseVodData, IsoTimeItem, Serializable {
    val progressInSeconds: Int

    val duration: Long?

    val seasonNumber: Int?

    val episodeNumber: Int?
}
