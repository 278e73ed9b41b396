/*
 * Applies the outcome of a catchup URL lookup after a seek: a URL puts the presenter into archive
 * mode and hands the link to the view, while an error is only logged.
 */
package com.zenrorio.phoenix.tv.view.player

import com.zenrorio.phoenix.App
import com.zenrorio.phoenix.EpgEvent
import com.zenrorio.tricoloronline.R

import io.reactivex.functions.BiConsumer

internal class CatchupSeekUrlConsumer(private val listener: PlayerFragmentPresenter.TvSeekBarChangedListener,
                                      private val epgEvent: EpgEvent)
    : BiConsumer<String?, Throwable?> {
    override fun accept(s: String?, e: Throwable?) {
        val presenter = listener.presenter
        if (s != null) {
            App.logger.d(listener.TAG, "catchup url is : $s")
            // An existing program is kept; the seek's event is used only when none is set.
            if (presenter.currentProgram == null) {
                presenter.currentProgram = epgEvent
            }
            presenter.playerControlsRowPresenter.updateSeekBarThumbDrawable(R.drawable.seek_bar_focused_thumb_pause)
            presenter.setIsArchive(true)
            presenter.viewState.forceChannelToNewLink(presenter.currentChannel, s)
            presenter.forcePlayerControlPaused(false)
            presenter.viewState.forceSync()
        }
        // Checked separately from the URL, so both branches can run in one call.
        if (e != null) {
            App.logger.d(listener.TAG, "catchup url throw : ${e.message}")
        }
    }
}
