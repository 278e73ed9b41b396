/*
 * Handles the single result of the pref-event database lookup. An error is logged. A found event
 * is logged with its start time and expire date, then passed to the presenter.
 */
package com.zenrorio.phoenix.tv.view.player

import android.util.Log
import com.zenrorio.phoenix.App
import com.zenrorio.phoenix.EpgEvent
import io.reactivex.functions.BiConsumer

class RewindPrefProgramConsumer (val listener:RewindNextProgramSoonStartListener) : BiConsumer<EpgEvent?, Throwable?> {
    override fun accept(event: EpgEvent?, error: Throwable?) {
        if (error != null)
            Log.e(PlayerFragmentPresenter.TAG, "onRewindPrefProgramStart: ${error.message}")
        // A null event, including after a failure, leaves the presenter untouched.
        if (event != null) {
            App.logger.d(PlayerFragmentPresenter.TAG, "onRewindPrefProgramStart: ${event.startTime} expiredate ${event.expireDate}")
            listener.presenter.performNewRewindPrefToControlPresenter(event)
        }
    }
}
