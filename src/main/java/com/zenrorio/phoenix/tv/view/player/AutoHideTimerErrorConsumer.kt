/*
 * Logs the message of each error it receives at error level under the player presenter's tag. It
 * does not rethrow the error.
 */
package com.zenrorio.phoenix.tv.view.player

import android.util.Log
import io.reactivex.functions.Consumer

object AutoHideTimerErrorConsumer:Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Log.e(PlayerFragmentPresenter.TAG, "time to hide ${error.message}")
    }
}
