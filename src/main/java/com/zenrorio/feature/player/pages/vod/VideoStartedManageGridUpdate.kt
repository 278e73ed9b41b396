/*
 * A Runnable that logs the manage grid's current presenter under the fragment's tag, then signals
 * playback start to it when it implements OnPlayPauseListener.
 */
package com.zenrorio.feature.player.pages.vod

import androidx.leanback.widget.VerticalGridView

import com.zenrorio.feature.player.listeners.OnPlayPauseListener

class VideoStartedManageGridUpdate(
    private val view: VerticalGridView,
    private val fragment: PlayerVodFragment
) : Runnable {
    override fun run() {
        val presenter = fragment.currentManagePresenter(view)
        // The log line is written even when the presenter is null or not a listener.
        fragment.logger.d(PlayerVodFragment.TAG, "onVideoStarted: $presenter")
        (presenter as? OnPlayPauseListener)?.onPlayingStart()
    }
}
