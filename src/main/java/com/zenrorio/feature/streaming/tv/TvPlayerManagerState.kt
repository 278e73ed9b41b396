/*
 * Models player commands as one-shot states pushed through LiveData. Each helper posts a brand-new
 * state with exactly one field set and all others null, so an observer tells the command apart by
 * which field is non-null. postValue can be called from any thread; if several values are posted
 * before the main thread dispatches them, observers receive only the last one.
 */
package com.zenrorio.feature.streaming.tv

import com.zenrorio.feature.streaming.base.BasePlayerManagerState
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.vod.actions.mapping.ActionsMapper
import androidx.lifecycle.MutableLiveData

/**
 * Unit? fields are flags where non-null means that command was requested; the pairs bundle a
 * channel with an optional program, or an event with a start position. The actions field is never
 * set by the helpers below.
 */
data class TvPlayerManagerState(
    override val play: Unit? = null,
    override val pause: Unit? = null,
    override val restart: Unit? = null,
    override val reset: Unit? = null,
    override val finish: Unit? = null,
    val live:Unit? = null,
    val archive:EpgEvent? = null,
    val selectedChannelAndProgram : Pair<Channel,EpgEvent?>? = null,
    val selectedEvent: Pair<EpgEvent, Long>? = null,
    val actions: ActionsMapper.ActionsResult?=null,
): BasePlayerManagerState

fun MutableLiveData<TvPlayerManagerState>.toLive() {
    postValue(TvPlayerManagerState(live = Unit))
}

/**
 * A null epgEvent asks for the channel without a specific program.
 */
fun MutableLiveData<TvPlayerManagerState>.toChannel(
    channel: Channel,
    epgEvent: EpgEvent? = null
) {
    postValue(TvPlayerManagerState(selectedChannelAndProgram = channel to epgEvent))
}

fun MutableLiveData<TvPlayerManagerState>.toArchive(epgEvent: EpgEvent) {
    postValue(TvPlayerManagerState(archive = epgEvent))
}

/**
 * The position is passed through unchanged as the second half of the pair.
 */
fun MutableLiveData<TvPlayerManagerState>.toEventAndPosition(epgEvent: EpgEvent, position: Long) {
    postValue(TvPlayerManagerState(selectedEvent = epgEvent to position))
}

fun MutableLiveData<TvPlayerManagerState>.toPlay() {
    postValue(TvPlayerManagerState(play = Unit))
}

fun MutableLiveData<TvPlayerManagerState>.toPause() {
    postValue(TvPlayerManagerState(pause = Unit))
}

fun MutableLiveData<TvPlayerManagerState>.toRestart() {
    postValue(TvPlayerManagerState(restart = Unit))
}
