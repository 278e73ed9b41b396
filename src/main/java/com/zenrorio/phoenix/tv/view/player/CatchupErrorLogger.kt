/*
 * Logs the message of a throwable from a catchup URL request at debug level, ignoring nulls.
 */
package com.zenrorio.phoenix.tv.view.player

import com.zenrorio.phoenix.App

import io.reactivex.functions.Consumer

internal object CatchupErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable?) {
        if (e != null) {
            App.logger.d(PlayerFragmentPresenter.TAG, "catchup url throw : ${e.message}")
        }
    }
}
