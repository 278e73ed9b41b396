/*
 * A Runnable that signals a pause start to the manage grid's current presenter when it implements
 * OnPlayPauseListener.
 */
package com.zenrorio.feature.player.pages.vod

import androidx.leanback.widget.VerticalGridView

import com.zenrorio.feature.player.listeners.OnPlayPauseListener

class VideoPausedManageGridUpdate(
    private val view: VerticalGridView,
    private val fragment: PlayerVodFragment
) : Runnable {
    override fun run() {
        // Presenters without that listener are ignored.
        val presenter = fragment.currentManagePresenter(view)
        (presenter as? OnPlayPauseListener)?.onPauseStart()
    }
}
