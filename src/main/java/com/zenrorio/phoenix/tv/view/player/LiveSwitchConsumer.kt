/*
 * Switches back to live playback on a tick: clears the current program and archive flag, resets
 * archive event data in the controls, unpauses, and loads the channel's live stream URL.
 */
package com.zenrorio.phoenix.tv.view.player

import io.reactivex.functions.Consumer

internal class LiveSwitchConsumer(private val listener: PlayerFragmentPresenter.TvSeekBarChangedListener)
    : Consumer<Long> {
    override fun accept(l: Long) {
        val presenter = listener.presenter
        presenter.currentProgram = null
        presenter.setIsArchive(false)
        presenter.playerControlsRowPresenter.cleanUpLifeArchiveEventData()
        presenter.forcePlayerControlPaused(false)
        presenter.viewState.switchPlayerToLiveUrl(presenter.currentChannel.streamUrl)
    }
}
