/*
 * Rx observer that ignores subscription, items and completion, and only logs errors; each item is
 * cast to Boolean and handed to an empty overload.
 */
package com.zenrorio.phoenix.tv.view.player

import android.util.Log

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class PlayerFragment2ContentCardObserver : Observer<Any> {
    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: Any) {
        onNext(t as Boolean)
    }

    fun onNext(t: Boolean) {
    }

    override fun onError(e: Throwable) {
        Log.e(PlayerFragment2.TAG, "contentCardCloseThrow %s: ".format(e.message))
    }
}
