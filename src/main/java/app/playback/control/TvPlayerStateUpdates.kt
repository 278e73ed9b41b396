/*
 * Helpers that set a LiveData to a fresh TvPlayerManagerState with exactly one field filled, so
 * each update discards whatever the previous state carried. They assign value directly, which
 * LiveData requires to happen on the main thread.
 */
package app.playback.control

import androidx.lifecycle.MutableLiveData
import app.epg.model.Channel2
import app.epg.model.ScheduledItem

internal fun MutableLiveData<TvPlayerManagerState>.postEpgEvent(epgEvent: ScheduledItem) {
    value = TvPlayerManagerState(archive = epgEvent)
}

internal fun MutableLiveData<TvPlayerManagerState>.postSelectedChannel(
    channel: Channel2,
    program: ScheduledItem? = null
) {
    // With no program given, the pair carries null as its second part.
    value = TvPlayerManagerState(selectedChannelAndProgram = Pair(channel, program))
}

internal fun MutableLiveData<TvPlayerManagerState>.postSelectedEvent(
    event: ScheduledItem,
    channelId: Long
) {
    value = TvPlayerManagerState(selectedEvent = Pair(event, channelId))
}

internal fun MutableLiveData<TvPlayerManagerState>.postFinish() {
    value = TvPlayerManagerState(finish = Unit)
}


internal fun MutableLiveData<TvPlayerManagerState>.postPause() {
    value = TvPlayerManagerState(pause = Unit)
}


internal fun MutableLiveData<TvPlayerManagerState>.postPlay() {
    value = TvPlayerManagerState(play = Unit)
}
