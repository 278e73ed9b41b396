/*
 * Builds a callback that reports a watching count to the statistics manager, choosing live or
 * archive reporting from the event action.
 */
package com.zenrorio.feature.player.pages.tv

import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent
import java.util.concurrent.TimeUnit

fun PlayerTvViewModel.PlayerTvViewModelStartWatchingCount(
    channel: Channel?,
    epgEvent: EpgEvent?,
    eventAction: String?
): (Long?) -> Unit = { playerPosition: Long? ->
    val isLiveLog = "LiveWatchingCount" == eventAction
    statisticsManager.run {
        // Only the exact string LiveWatchingCount selects the live report; any other value, null
        // included, sends an archive report. Archive times are converted from milliseconds to
        // whole seconds, so 90500 becomes 90. A null event leaves every event field null.
        if (isLiveLog)
            sendLiveWatchingCount(
                showId = epgEvent?.showId,
                channelContentId = channel?.contentId
            )
        else
            sendArchiveWatchingCount(
                showId = epgEvent?.showId,
                channelContentId = channel?.contentId,
                programStartTime = epgEvent?.run { TimeUnit.MILLISECONDS.toSeconds(startTime) },
                programEndTime = epgEvent?.run { TimeUnit.MILLISECONDS.toSeconds(endTime) }
            )
    }
}
