/*
 * Schedules player actions as coroutines on the main dispatcher and keeps at most one stored job
 * of each kind. Each run helper hands its stored job to launchJob, which cancels it and returns
 * either null or a fresh job that is stored back. Seek start cancels the pending reset and
 * schedules initPlayer; seek end cancels that and schedules the reset. As a result, a pending
 * action is dropped once the opposite seek event arrives.
 */
package app.player2

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class PlaybackController(
    private val player: SurfaceVideoPlayer
) {

    private var videoPlayJob: Job? = null
    private var qualityChangeJob: Job? = null
    private var autoModeJob: Job? = null

    /**
     * This cancels any pending playVideo job without starting a new one, then switches the
     * player's mode. Subclasses may override it.
     */
    open fun onPlayStateChanged(video: Boolean) {
        runVideoPlay(cancelOnly = true)
        player.setVideoMode(video)
    }

    fun onSeekStart(positionMs: Long) {
        runQualityChange(positionMs, cancelOnly = true)
        runAutoMode(positionMs)
    }

    fun onSeekEnd(positionMs: Long) {
        runAutoMode(positionMs, cancelOnly = true)
        runQualityChange(positionMs)
    }

    /**
     * Turns video mode off, then cancels any earlier play job and launches playVideo again.
     */
    fun stopPlayback() {
        player.setVideoMode(false)
        runVideoPlay(cancelOnly = false)
    }

    fun stop() {
        stopPlayback()
    }

    private fun runVideoPlay(cancelOnly: Boolean = false) {
        videoPlayJob = launchJob(videoPlayJob, JOB_TAG_VIDEO_PLAY, cancelOnly) {
            player.playVideo()
        }
    }

    private fun runQualityChange(maxDelayMs: Long, cancelOnly: Boolean = false) {
        qualityChangeJob = launchJob(qualityChangeJob, JOB_TAG_QUALITY_CHANGE, cancelOnly) {
            // The delay equals the seek position, so seeking to 5000 ms waits five seconds before
            // onReset. A later seek start cancels it during that wait.
            delay(maxDelayMs)
            player.onReset()
        }
    }

    private fun runAutoMode(maxDelayMs: Long, cancelOnly: Boolean = false) {
        autoModeJob = launchJob(autoModeJob, JOB_TAG_REMOVE_AUTO, cancelOnly) {
            delay(maxDelayMs)
            player.initPlayer()
        }
    }

    // Cancels the previous job; unless cancelOnly is set, starts a new one that logs any failure under tag.
    open fun launchJob(job: Job?, tag: String, cancelOnly: Boolean, scopedFunction: suspend () -> Unit): Job? {
        job?.cancel()
        return if (cancelOnly) {
            null
        } else {
            // Each call builds a new scope that nothing else holds, so the returned Job is the
            // only handle for cancelling this work.
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    scopedFunction()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    logError(tag, "Caught exception:", e)
                }
            }
        }
    }

    companion object {
        private const val JOB_TAG_VIDEO_PLAY = "videoPlay"
        private const val JOB_TAG_QUALITY_CHANGE = "qualityChange"
        private const val JOB_TAG_REMOVE_AUTO = "autoMode"
    }
}
