/*
 * Applies a restored catchup URL by passing it with the current channel to the view's
 * playing-manager link call, and logs any error; unlike the seek consumer, it leaves archive and
 * pause state alone.
 */
package com.zenrorio.phoenix.tv.view.player

import com.zenrorio.phoenix.App

import io.reactivex.functions.BiConsumer

internal class SignalRestoreUrlConsumer(private val listener: SignalLostRestoreListener) : BiConsumer<String?, Throwable?> {

    override fun accept(s: String?, e: Throwable?) {
        val presenter = listener.presenter
        if (s != null) {
            App.logger.d(PlayerFragmentPresenter.TAG, "catchup url is : $s")
            presenter.viewState.forcePlayingManagerToNewLink(presenter.currentChannel, s)
        }
        if (e != null) {
            App.logger.d(PlayerFragmentPresenter.TAG, "catchup url throw : ${e.message}")
        }
    }
}
