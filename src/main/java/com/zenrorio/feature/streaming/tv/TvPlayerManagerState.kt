package com.zenrorio.feature.streaming.tv

import com.zenrorio.feature.streaming.base.BasePlayerManagerState
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.vod.actions.mapping.ActionsMapper

/**
 * Each Unit? field works as a flag: non-null requests that command. selectedEvent pairs an event
 * with a position.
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
