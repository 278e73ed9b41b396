/*
 * Subclasses implement onTimelineWindow, and each onTimelineChanged call cancels any still-active
 * previous job before launching the new one, so a stale timeline that has not run yet is dropped.
 */
package app.player6

import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.common.Timeline
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Handles each timeline change on the main dispatcher, cancelling a still running previous one.
 */
abstract class TimelineSyncController : TimelineListener {
    private var job: Job? = null
    private fun relaunchJob(block: suspend () -> Unit) {
        if (job?.isActive == true) job?.cancel()
        // A new scope is created per launch, so the job field is the only handle release can
        // cancel.
        job = CoroutineScope(Dispatchers.Main).launch { block() }
    }
    override fun release() { job?.cancel() }
    override fun onTimelineChanged(source: MediaSource, timeline: Timeline) {
        relaunchJob { onTimelineWindow(source, timeline) }
    }
}
