/*
 * A Runnable that tells the manage grid's current presenter playback has finished, provided that
 * presenter implements OnPlayPauseListener.
 */
package com.zenrorio.feature.player.pages.vod

import androidx.leanback.widget.VerticalGridView

import com.zenrorio.feature.player.listeners.OnPlayPauseListener

class FinishVodManageGridUpdate(
    private val view: VerticalGridView,
    private val fragment: PlayerVodFragment
) : Runnable {
    override fun run() {
        // Resolved at run time, not at construction.
        val presenter = fragment.currentManagePresenter(view)
        (presenter as? OnPlayPauseListener)?.onPlayFinished()
    }
}
