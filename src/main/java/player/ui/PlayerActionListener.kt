package player.ui

import player.PlayerState

/** Receives what the user did on the player controls as a [PlayerState]. */
interface PlayerActionListener {
    fun dispatch(state: PlayerState)
}
