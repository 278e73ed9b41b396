/*
 * Receives the new visibility value, as an Int, when it changes.
 */
package com.zenrorio.feature.player.listeners

interface OnVisibilityChangedListener {
    fun onVisibilityChanged(visibility: Int)
}
