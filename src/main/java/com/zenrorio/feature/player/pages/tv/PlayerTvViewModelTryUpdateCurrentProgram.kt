/*
 * Reloads the live channel's EPG into the view model's events and returns the first event that
 * isProgramCurrent accepts, or null.
 */
package com.zenrorio.feature.player.pages.tv

import com.zenrorio.feature.player.model.IpTvStreamData
import com.zenrorio.tv.model.ChannelIds
import com.zenrorio.tv.model.EpgEvent

internal suspend fun PlayerTvViewModel.findCurrentEvent(liveData: IpTvStreamData.IpTvLive): EpgEvent? {
    // While loadEpg suspends, events stays empty instead of holding the previous list.
    events = mutableListOf()
    events = epgProvider.loadEpg(liveData.channel as ChannelIds)
    return events.firstOrNull {
        this@findCurrentEvent.isProgramCurrent(it)
    }
}
