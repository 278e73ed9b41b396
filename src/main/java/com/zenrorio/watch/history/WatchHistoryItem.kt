package com.zenrorio.watch.history

import com.zenrorio.common.model.IsoTimeItem
import com.zenrorio.vod.model.BaseVodData
import java.io.Serializable

interface WatchHistoryItem : BaseVodData, IsoTimeItem, Serializable {
    /**
     * Progress is in seconds, and duration may be null.
     */
    fun getProgressInSeconds(): Int

    fun getDuration(): Long?

    fun getSeasonNumber(): Int?

    fun getEpisodeNumber(): Int?
}
