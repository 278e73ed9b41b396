/*
 * A Runnable that pushes one playback position and duration into the manage grid's current
 * presenter, if that presenter listens for progress changes.
 */
package com.zenrorio.feature.player.pages.vod

import androidx.leanback.widget.VerticalGridView

import com.zenrorio.feature.player.listeners.OnProgressChangedListener

class ContentProgressManageGridUpdate(
    private val view: VerticalGridView,
    private val fragment: PlayerVodFragment,
    private val position: Long,
    private val duration: Long?
) : Runnable {
    /**
     * A presenter that does not implement OnProgressChangedListener is skipped silently.
     */
    override fun run() {
        // Each run asks the fragment for the presenter afresh.
        val presenter = fragment.currentManagePresenter(view)
        (presenter as? OnProgressChangedListener)?.onProgressChanged(
            position,
            duration ?: 0,
            duration ?: 0,
            false
        )
    }
}
