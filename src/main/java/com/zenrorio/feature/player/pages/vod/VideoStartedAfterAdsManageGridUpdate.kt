package com.zenrorio.feature.player.pages.vod

import androidx.leanback.widget.VerticalGridView

class VideoStartedAfterAdsManageGridUpdate(
    private val view: VerticalGridView,
    private val fragment: PlayerVodFragment
) : Runnable {
    override fun run() {
        // Looked up only for the log line below. It does not decide who gets onPlayingStart.
        val presenter = fragment.currentManagePresenter(view)
        fragment.logger.d(PlayerVodFragment.TAG, "onVideoStarted: $presenter")
        // Always notifies the controls row presenter, whatever the current manage presenter is
        fragment.playerControlsRowPresenter.onPlayingStart()
    }
}
