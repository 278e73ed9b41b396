package com.zenrorio.exovideoplayer

import com.zenrorio.videoplayer.VideoPlayerHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

internal class ExoVideoPlayerHandler(internal val exoPlayer: ExoVideoPlayer) : VideoPlayerHandler(exoPlayer) {

    private var loadFailedJob: Job? = null

    private var progressChangeJob: Job? = null

    /**
     * The default delay of 0 reports the failure without waiting.
     */
    private fun runLoadingFailed(delayInMillis: Long = 0, justCancel: Boolean = false) {
        // The current job is passed back to executeJob and the result is stored, so each call acts
        // on the job left by the previous one.
        loadFailedJob = executeJob(loadFailedJob, "loadFailed", justCancel) {
            delay(delayInMillis)
            exoPlayer.onLoadFailed()
        }
    }

    private fun runProgressChange(delayInMillis: Long = 0, justCancel: Boolean = false) {
        progressChangeJob = executeJob(progressChangeJob, "progressChange", justCancel) {
            delay(delayInMillis)
            exoPlayer.onProgressChanged()
        }
    }

    /**
     * Stop waiting for the load fail error
     */
    fun cancelLoadingFail() {
        runLoadingFailed(justCancel = true)
    }

    /**
     * Stops all running jobs
     */
    override fun coroutineStop() {
        // Both jobs of this handler are stopped before the base class stop runs.
        cancelLoadingFail()
        runProgressChange(justCancel = true)
        super.coroutineStop()
    }

    /**
     * Starts job that reports the load failure to the player
     *
     * @param[delayInMillis] time to wait before the report
     */
    fun loadingFailed(delayInMillis: Long = 0) {
        runLoadingFailed(delayInMillis)
    }

    /**
     * Starts job that updates the progress inside the player
     *
     * @param[delayInMillis] time to wait before the progress update
     */
    fun progressChanged(delayInMillis: Long = 0) {
        runProgressChange(delayInMillis)
    }
}
