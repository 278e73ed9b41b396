/*
 * Models each TV guide click as a sealed set of cases, each carrying the channel or EPG event
 * involved, so a handler can cover them all in one exhaustive when.
 */
package com.zenrorio.feature.tvguide.model

import android.view.View
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent

sealed class TvGuidClickAction {
    data class ChannelPlay(val channel: Channel) : TvGuidClickAction()
    data class ProgramPlay(val epgEvent: EpgEvent) : TvGuidClickAction()
    data class ProgramPlayLive(val epgEvent: EpgEvent) : TvGuidClickAction()
    data class ProgramReplay(val epgEvent: EpgEvent) : TvGuidClickAction()
    data class ProgramReplayButton(val epgEvent: EpgEvent) : TvGuidClickAction()
    /**
     * Also carries the View that held focus at the click, alongside the event.
     */
    data class ContentCardButton(val epgEvent: EpgEvent, val lastFocused: View) : TvGuidClickAction()
    data class FutureProgram(val epgEvent: EpgEvent, val lastFocused: View) : TvGuidClickAction()
    /**
     * The create flag separates two notification cases for one event.
     */
    data class Notification(val epgEvent: EpgEvent, val create: Boolean) : TvGuidClickAction()
}
