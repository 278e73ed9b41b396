/*
 * Defines the TV player contract on top of the generic video state machine: callers switch between
 * live and archive playback, channels and the next program, and the nested ViewController receives
 * the matching UI callbacks.
 */
package com.zenrorio.feature.streaming.tv

import com.zenrorio.blackout.tv.model.Blackout
import com.zenrorio.feature.streaming.base.VideoPlayingStateMachine
import com.zenrorio.vod.actions.mapping.ActionsMapper

interface TvPlayerStateMachine : VideoPlayingStateMachine {

    interface ViewController : VideoPlayingStateMachine.ViewController {
        fun showPlayLiveIcon()
        fun hidePlayLiveIcon(isChannelSwitch: Boolean = false)
        fun nextProgramSwitched()
        fun onLiveProgressUpdate(progressInSeconds: Long)
        fun onArchiveProgressUpdate(progressInSeconds: Long)
        fun jumpToLive()
        fun onTargetActionReceived(actionResult: ActionsMapper.ActionsResult?)
        fun onBlackoutStateReceive(state: Blackout)
    }

    fun isLive(): Boolean
    fun setArchiveAsInitialState()
    fun updateWithNext()
    /**
     * Interface default arguments carry over to overrides, so a plain playLive() or playArch()
     * call passes false.
     */
    fun playLive(disableAdsReset: Boolean = false)
    fun playArch(disableAdsReset: Boolean = false)
    fun switchChannel()
    fun updateArchiveProgress(progressInSeconds: Long)
}
