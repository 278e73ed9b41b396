/*
 * Defines the statistic state that the senders read: playback source and ids, playlist and segment
 * state, bitrates, EPG and build status, network type and recorded request errors, plus two
 * operations that clear data.
 */
package com.zenrorio.feature.statistic

import com.zenrorio.feature.statistic.pages.operationstate.StatisticGroupOperationState
import com.zenrorio.proto.BuildState
import com.zenrorio.proto.EpgState
import com.zenrorio.proto.NetworkType
import com.zenrorio.proto.PersonalOfficeAvailability
import com.zenrorio.proto.PlaylistState
import com.zenrorio.proto.SegmentState
import com.zenrorio.proto.SourceState

interface StatisticRepository {

    val epgStatistics: EpgState

    var source: SourceState

    var sourceId: String?

    var playlist: PlaylistState?

    var segment: SegmentState?

    var selectedBitrate: Int?

    var realBitrate: Int?

    var instantBitrate: Int?

    val status: BuildState

    val device: Int

    val connectionState: NetworkType

    var epgCurrentFollowingStat: Boolean

    var epgScheduleStat: Boolean

    /**
     * Each entry becomes one event in the batch that StatisticHelper sends on every tick.
     */
    val requestErrors: List<StatisticGroupOperationState.RequestError>

    var lk: PersonalOfficeAvailability

    var frameTimeStamp: Long?

    var isSubtitlesMode: Boolean

    fun clearPlayerStatistics()

    fun clearStatisticsPref()
}
