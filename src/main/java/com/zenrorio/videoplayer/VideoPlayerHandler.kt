/*
 * Keeps one pending coroutine per kind of player action (auto mode, quality change, play) on the
 * main dispatcher, and each new request hands the previous job of its kind to cancelNullable
 * before launching. Auto mode and quality change also cancel each other, so the later of two quick
 * calls wins. Play is always preceded by a stop. Failures other than cancellation are logged, not
 * rethrown.
 */
package com.zenrorio.videoplayer

import android.util.Log
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.extensions.cancelNullable
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class VideoPlayerHandler(private val player: BaseVideoPlayer) {

    companion object {
        private const val TAG = "VideoPlayerHandler"
    }

    private var qualityChangeJob: Job? = null
    private var autoModeJob: Job? = null
    private var playJob: Job? = null

    /**
     * With justCancel the old job is dropped, the field becomes null and nothing new is scheduled.
     */
    private fun runAutoMode(delayInMillis: Long, justCancel: Boolean = false) {
        autoModeJob = executeJob(oldJob = autoModeJob, tag = "autoMode", justCancel = justCancel) {
            delay(delayInMillis)
            player.autoModeEnabledImpl()
        }
    }

    private fun runQualityChange(delayInMillis: Long, justCancel: Boolean = false) {
        qualityChangeJob = executeJob(oldJob = qualityChangeJob, tag = "qualityChange", justCancel = justCancel) {
            delay(delayInMillis)
            player.qualityChangedImpl()
        }
    }

    private fun runVideoPlay(justCancel: Boolean = false) {
        playJob = executeJob(oldJob = playJob, tag = "videoPlay", justCancel = justCancel) {
            player.performPlay()
        }
    }

    /**
     * For example, qualityChanged then autoModeEnabled within the delay leaves only
     * autoModeEnabledImpl running.
     */
    fun autoModeEnabled(delay: Long) {
        runQualityChange(delay, justCancel = true)
        runAutoMode(delay)
    }

    fun qualityChanged(delay: Long) {
        runAutoMode(delay, justCancel = true)
        runQualityChange(delay)
    }

    fun coroutinePlay() {
        coroutineRestart()
    }

    /**
     * performStop runs synchronously before the play job is launched, so playback starts from a
     * stopped player.
     */
    fun coroutineRestart() {
        player.performStop()
        runVideoPlay()
    }

    /**
     * Cancelling first keeps a queued performPlay from running after the stop.
     */
    open fun coroutineStop() {
        runVideoPlay(justCancel = true)
        player.performStop()
    }

    open fun executeJob(
        oldJob: Job?,
        tag: String = TAG,
        justCancel: Boolean = false,
        scopedFunction: suspend () -> Unit
    ): Job? {
        oldJob?.cancelNullable()
        return if (justCancel) {
            null
        } else {
            // Each job gets its own scope and is reachable only through the returned Job.
            CoroutineScope(Dispatchers.Main).launch {
                // Cancellation is propagated; any other failure is only logged
                val result: CoroutineResult<Unit> = try {
                    scopedFunction()
                    CoroutineResult.Success(Unit)
                } catch (e: CancellationException) {
                    // Rethrown so cancellation by a later call ends the coroutine quietly instead
                    // of being logged.
                    throw e
                } catch (e: Throwable) {
                    CoroutineResult.Failure(e)
                }
                result.exceptionOrNull()?.let { e -> Log.d(tag, "Caught exception:", e) }
            }
        }
    }
}
