/*
 * Builds a retryWhen handler from the attempt counter and delay mapper.
 */
package com.zenrorio.phoenix.tv.view.player

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

// Retries up to maxRetries times, waiting 3 seconds before each attempt
internal class RetryWithDelayFunction(private val maxRetries: Int)
    : Function<Observable<Throwable>, ObservableSource<*>> {

    override fun apply(attempts: Observable<Throwable>): Observable<*> {
        // Zip stops after maxRetries errors, so e.g. 3 allows three delayed resubscriptions and 0
        // allows none.
        return attempts
            .zipWith<Int, Int>(Observable.range(1, maxRetries), RetryAttemptCounter)
            .flatMap(RetryDelayMapper)
    }

}
