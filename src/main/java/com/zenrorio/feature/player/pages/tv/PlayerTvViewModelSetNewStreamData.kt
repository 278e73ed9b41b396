package com.zenrorio.feature.player.pages.tv

import com.zenrorio.feature.player.model.IpTvStreamData
import com.zenrorio.feature.streaming.tv.toChannel

/**
 * The returned block does nothing if no loaded channel has the new stream's service ID.
 */
fun (PlayerTvViewModel).PlayerTvViewModelSetNewStreamData(newStreamData: IpTvStreamData): () -> Unit = {
    channels.firstOrNull {
        it.serviceID == newStreamData.channel.serviceID
    }?.let { channel ->
        updateChannelData(channel = channel, shouldPlay = null)
        // Only catchup streams carry an EPG event for the manager state; it is the loaded programme with its id
        val catchupId = (streamData as? IpTvStreamData.IpTvCatchup)?.epgEvent?.programId
        mutableManagerState.toChannel(channel, catchupId?.let { id -> events.firstOrNull { it.programId == id } })
    }
}
