/*
 * Handles the single result of the next-event database lookup. It logs any failure and passes a
 * found event to the presenter of the wrapped listener.
 */
package com.zenrorio.phoenix.tv.view.player

import android.util.Log
import com.zenrorio.phoenix.EpgEvent
import io.reactivex.functions.BiConsumer

class RewindNextProgramConsumer(val listener: RewindNextProgramSoonStartListener) : BiConsumer<EpgEvent?, Throwable?> {
    override fun accept(event: EpgEvent?, error: Throwable?) {
        // An error is only logged. The event check below still runs.
        if (error != null) {
            Log.e(PlayerFragmentPresenter.TAG, "onRewindNextProgramStart failed: ${error.message}")

        }

        // A null event leaves the presenter untouched.
        if (event != null) {
            listener.presenter.performNewRewindNextToControlPresenter(event)

        }
    }
}
