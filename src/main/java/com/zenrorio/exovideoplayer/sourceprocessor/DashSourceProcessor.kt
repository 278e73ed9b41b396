/*
 * Reads the duration from the DashManifest of the timeline's last window, but only while no usable
 * duration is known (null or -1). It reports that duration in seconds, and also reports it as the
 * VOD duration unless an ad period is playing.
 */
package com.zenrorio.exovideoplayer.sourceprocessor

import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.dash.manifest.DashManifest

class DashSourceProcessor(
    private val onDurationUpdate: (Long) -> Unit,
    private val onVodDurationReceive: (Long) -> Unit,
    private val isCurrentPeriodAd: () -> Boolean,
    private val duration: () -> Long?
) : AbstractSourceProcessor() {

    override fun onVideoSourceInfoRefreshed(source: MediaSource, timeline: Timeline) {
        val windowIndex = timeline.windowCount - 1
        val window = timeline.getWindow(windowIndex, Timeline.Window())
        val manifest = window.manifest
        if (manifest is DashManifest) {
            val duration = duration()
            if (duration == null || duration == -1L) {
                // Integer division truncates, so 125_900 ms gives 125.
                val durationS = manifest.durationMs / 1000
                onDurationUpdate(durationS)
                if (!isCurrentPeriodAd()) onVodDurationReceive(durationS)
            }
        }
    }
}
