/*
 * Sealed set of player events: channel switching, resume and pause, seek-bar rewind start and end,
 * idle seek positions, UI button actions and ad controls.
 */
package com.zenrorio.feature.player.model

import com.zenrorio.tools.helpers.constant.ButtonPlayerAction

sealed class PlayerAction {

    sealed class TvPlayerAction : PlayerAction() {
        object NextChannelAction: TvPlayerAction()
        object PrevChannelAction: TvPlayerAction()
    }
    data class Resume(val progressInSeconds: Long) : PlayerAction()
    object Pause : PlayerAction()

    /**
     * This class is open rather than sealed, so besides Start and End it can be subclassed or
     * created directly.
     */
    open class SeekbarRewind : PlayerAction() {
        object Start : SeekbarRewind()
        object End : SeekbarRewind()
    }

    object Finished : PlayerAction()
    data class SeekbarIdle(val progressInSeconds: Long) : PlayerAction()
    object SeekbarIdleLoaded : PlayerAction()
    class UiPlayerAction(val buttonAction: ButtonPlayerAction) : PlayerAction()
    object SkipAds : PlayerAction()
    object PlayPauseAds : PlayerAction()
}
