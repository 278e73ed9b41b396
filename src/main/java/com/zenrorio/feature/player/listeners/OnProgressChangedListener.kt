/*
 * Receives playback progress updates; startTime is -1 when callers omit it.
 */
package com.zenrorio.feature.player.listeners

interface OnProgressChangedListener {
    fun onProgressChanged(
        position: Long,
        duration: Long,
        loaded: Long,
        fromUser: Boolean,
        startTime: Long = -1
    )
}
