/*
 * Maps each attempt number to a single timer emission after 3000 ms; the number itself is ignored.
 */
package com.zenrorio.phoenix.tv.view.player

import io.reactivex.Observable
import io.reactivex.functions.Function

import java.util.concurrent.TimeUnit

internal object RetryDelayMapper : Function<Int, Observable<Long>> {

    override fun apply(t: Int): Observable<Long> {
        return Observable.timer(3000, TimeUnit.MILLISECONDS)
    }
}
