package app.valralor

import kotlinx.coroutines.CoroutineScope

/**
 * Counts the seconds of watching: runs in the given scope, and paused seconds are not counted.
 */
interface WatchTicker {

    val elapsed: Long

    fun start(scope: CoroutineScope)

    fun pause()

    fun stop()
}
