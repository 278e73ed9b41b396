package com.zenrorio.feature.player.pages.tv

import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent

fun PlayerTvViewModel.PlayerTvViewModelStartWatchingCount(
    channel: Channel?,
    epgEvent: EpgEvent?,
    eventAction: String?
): (Long?) -> Unit = { playerPosition: Long? ->
    val isLiveLog = "LiveWatchingCount" == eventAction
    statisticsManager.run {
        // Any eventAction other than exactly "LiveWatchingCount", including null, is sent as an
        // archive count with times in seconds.
        if (isLiveLog)
            sendLiveWatchingCount(
                showId = epgEvent?.showId,
                channelId = channel?.contentId
            )
        else
            sendArchiveWatchingCount(
                showId = epgEvent?.showId,
                channelId = channel?.contentId,
                startTimeInSec = epgEvent?.run { startTime.toSeconds() },
                endTimeInSec = epgEvent?.run { endTime.toSeconds() }
            )
    }
}
