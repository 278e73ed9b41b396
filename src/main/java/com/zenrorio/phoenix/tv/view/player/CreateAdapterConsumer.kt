/*
 * Receives the result of the current EPG event lookup, logging any error and, when an event
 * arrives, posting a runnable that builds the manage row.
 */
package com.zenrorio.phoenix.tv.view.player

import android.util.Log

import com.zenrorio.phoenix.EpgEvent

import io.reactivex.functions.BiConsumer

internal class CreateAdapterConsumer(val presenter: PlayerFragmentPresenter, val startTime: Long) : BiConsumer<EpgEvent?, Throwable?> {

    override fun accept(event: EpgEvent?, e: Throwable?) {
        if (e != null) {
            Log.e(PlayerFragmentPresenter.TAG, "getCurrentEventObservable : ${e.message}")
        }
        // A null event posts nothing.
        event?.let {
            presenter.viewState.addPostRunnable(CreateAdapterRunnable(this, it))
        }
    }
}
