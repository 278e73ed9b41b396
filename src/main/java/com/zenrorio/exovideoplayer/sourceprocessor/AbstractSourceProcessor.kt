/*
 * Runs each source refresh as a coroutine on the main dispatcher. Any earlier run that is still
 * active is cancelled first, so only the latest timeline gets processed. release cancels the
 * stored job.
 */
package com.zenrorio.exovideoplayer.sourceprocessor

import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.MediaSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class AbstractSourceProcessor : VideoSourceProcessor {

    private var sourceProcessingJob: Job? = null

    private fun executeJob(
        action: suspend () -> Unit
    ) {
        sourceProcessingJob?.let { job ->
            if (job.isActive) job.cancel()
        }
        // Each launch uses a new scope with no parent, so cancelling depends only on the stored
        // job reference.
        sourceProcessingJob = CoroutineScope(Dispatchers.Main).launch {
            action()
        }
    }

    override fun onSourceInfoRefreshed(source: MediaSource, timeline: Timeline) {
        executeJob {
            onVideoSourceInfoRefreshed(source, timeline)
        }
    }

    override fun release() {
        sourceProcessingJob?.cancel()
    }
}
