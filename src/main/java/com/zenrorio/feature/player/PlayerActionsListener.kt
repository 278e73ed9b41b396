/*
 * Callback through which player actions are delivered to a listener.
 */
package com.zenrorio.feature.player

import com.zenrorio.feature.player.model.PlayerAction

interface PlayerActionsListener{
    fun onAction(action: PlayerAction)
}
