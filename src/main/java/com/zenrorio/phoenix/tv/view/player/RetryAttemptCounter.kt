/*
 * Zip combiner that drops the error and keeps the attempt number.
 */
package com.zenrorio.phoenix.tv.view.player

import io.reactivex.functions.BiFunction

internal object RetryAttemptCounter : BiFunction<Throwable, Int, Int> {

    override fun apply(t1: Throwable, t2: Int): Int {
        return t2
    }
}
