/*
 * Logs errors from setting up the programs row at error level under the presenter's tag.
 */
package com.zenrorio.phoenix.tv.view.player

import android.util.Log
import io.reactivex.functions.Consumer

object ProgramsRowErrorConsumer:Consumer<Throwable> {
    override fun accept(error: Throwable?) {
        // A null error passes silently, with nothing logged.
        if (error != null)
            Log.e(PlayerFragmentPresenter.TAG, "setProgramsRow: ${error.message}")
    }
}
