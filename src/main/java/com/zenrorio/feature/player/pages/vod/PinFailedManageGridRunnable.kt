package com.zenrorio.feature.player.pages.vod

import androidx.leanback.widget.VerticalGridView
import com.zenrorio.feature.player.listeners.OnPlayPauseListener

/**
 * Tells the current manage presenter, if it listens for play/pause events,
 * that playback has finished.
 */
class PinFailedManageGridRunnable(
    private val view: VerticalGridView,
    private val fragment: PlayerVodFragment,
) : Runnable {
    override fun run() {
        val p = fragment.currentManagePresenter(view)
        // A null presenter fails this check too, so nothing is notified when there is no presenter
        // or it does not listen.
        if (p is OnPlayPauseListener) {
            p.onPlayFinished()
        }
    }
}
