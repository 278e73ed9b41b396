/*
 * Builds a PlayerActionsListener tied to the view model that logs each incoming action and
 * forwards it to the matching view model method.
 */
package com.zenrorio.feature.player.pages.tv

import com.zenrorio.feature.player.PlayerActionsListener
import com.zenrorio.feature.player.model.PlayerAction
import com.zenrorio.util.Logger

fun PlayerTvViewModel.PlayerTvViewModelPlayerActionListener(logger: Logger): PlayerActionsListener =
    object : PlayerActionsListener {
        override fun onAction(action: PlayerAction) {
            // The log runs before dispatch, so actions that reach no branch below are still
            // logged.
            logger.d(PlayerTvViewModel.TAG, "Action: $action")
            // Resume and SeekbarIdle pass only progressInSeconds, while SeekbarRewind and
            // UiPlayerAction pass the whole action, and Finished calls setNextEvent. Among TV
            // actions, only next and previous channel do anything; every other action is ignored.
            when (action) {
                is PlayerAction.Resume -> resume(action.progressInSeconds)
                is PlayerAction.Pause -> pause()
                is PlayerAction.SeekbarRewind -> onSeekProcess(action)
                is PlayerAction.SeekbarIdle -> onSeekStopped(action.progressInSeconds)
                is PlayerAction.SeekbarIdleLoaded -> onSeekStoppedByLoadedMax()
                is PlayerAction.UiPlayerAction -> onActionClicked(action)
                is PlayerAction.Finished -> setNextEvent()
                is PlayerAction.TvPlayerAction ->
                    when (action) {
                        is PlayerAction.TvPlayerAction.NextChannelAction -> openNextChannel()
                        is PlayerAction.TvPlayerAction.PrevChannelAction -> openPrevChannel()
                        else -> {}
                    }
                else -> {}
            }
        }
    }
