/*
 * Callbacks the player fires when playback starts, pauses or finishes.
 */
package com.zenrorio.feature.player.listeners

interface OnPlayPauseListener {
    fun onPlayingStart()
    fun onPauseStart()
    fun onPlayFinished()
}
