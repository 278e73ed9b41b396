/*
 * Wraps an AdsVideoPlayer to run load-failed and progress callbacks as coroutine jobs started
 * through launchJob. Each kind of callback keeps its own job field, which is passed back as
 * prevJob on the next launch. A play-state change cancels both load-failed jobs before progress is
 * re-armed.
 */
package ads.player

import app.player2.PlaybackController
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

class AdsPlaybackController(
  private val exoPlayer: AdsVideoPlayer,
) : PlaybackController(exoPlayer) {

  /**
   * Job for the delayed load-failed callback, started by both startLoadFailedDelay and onProgress.
   */
  private var loadFailedDelayJob: Job? = null

  private var loadFailedImmediateJob: Job? = null

  private var progressJob: Job? = null

  private fun scheduleLoadFailedDelayed(timeMs: Long, isRepeated: Boolean = false) {
    loadFailedDelayJob = launchJob(
      prevJob = loadFailedDelayJob,
      funcName = "loadFailedDelayed",
      isRepeated = isRepeated,
    ) {
      delay(timeMs)
      exoPlayer.onLoadFailed2()
    }
  }

  private fun loadFailedNow(isRepeated: Boolean = false) {
    loadFailedImmediateJob = launchJob(
      prevJob = loadFailedImmediateJob,
      funcName = "loadFailedImmediate",
      isRepeated = isRepeated,
    ) {
      exoPlayer.onLoadFailed2()
    }
  }

  private fun scheduleProgressChange(timeMs: Long = 0, isRepeated: Boolean = false) {
    progressJob = launchJob(
      prevJob = progressJob,
      funcName = "progressChange",
      isRepeated = isRepeated,
    ) {
      delay(timeMs)
      exoPlayer.onProgressChanged()
    }
  }

  override fun onPlayStateChanged(isPlaying: Boolean) {
    // A play-state change cancels pending load-failed jobs and re-arms progress before the base class handles it.
    loadFailedDelayJob?.cancel()
    loadFailedImmediateJob?.cancel()
    // Uses the default zero delay, so onProgressChanged is called without waiting.
    scheduleProgressChange(isRepeated = true)
    super.onPlayStateChanged(isPlaying)
  }

  fun startLoadFailedDelay() = scheduleLoadFailedDelayed(0, isRepeated = true)

  /**
   * The progress time becomes the delay before onLoadFailed2, so 500 waits 500 ms.
   */
  fun onProgress(timeMs: Long) = scheduleLoadFailedDelayed(timeMs)

  fun getVideoRatio() = loadFailedNow()

  fun seekTo(timeMs: Long = 0) = scheduleProgressChange(timeMs)
}
