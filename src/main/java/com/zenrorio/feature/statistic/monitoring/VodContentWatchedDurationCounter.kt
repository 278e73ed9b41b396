/*
 * Contract for a watched-seconds counter that is started in a caller's scope, paused, stopped and
 * read.
 */
package com.zenrorio.feature.statistic.monitoring

import kotlinx.coroutines.CoroutineScope

interface VodContentWatchedDurationCounter {
    fun start(scope: CoroutineScope)
    fun pause()
    fun stop()
    val durationInSeconds: Long
}
