/*
 * Turns the ad groups of a SinglePeriodAdTimeline into cue points in seconds and reports them only
 * when they differ from the current ones. Nothing happens while the duration is unknown.
 */
package com.zenrorio.exovideoplayer.sourceprocessor

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ads.SinglePeriodAdTimeline
import com.google.android.exoplayer2.util.Util
import com.google.common.primitives.Longs
import java.util.Arrays

class AdsSourceProcessor(
    private val onCuePointsUpdate: (LongArray) -> Unit,
    private val currentCuePoints: () -> LongArray,
    private val duration: () -> Long?
) : AbstractSourceProcessor() {

    override fun onVideoSourceInfoRefreshed(source: MediaSource, timeline: Timeline) {
        val durationMs = duration() ?: return
        if (timeline is SinglePeriodAdTimeline) {
            val period = timeline.getPeriod(0, Timeline.Period())
            val cuePointsMutable = mutableListOf<Long>()
            for (i in 0 until period.adGroupCount) {
                val time = period.getAdGroupTimeUs(i)
                // The time in microseconds is reduced to whole seconds before the comparison. An
                // end-of-source time is negative, so it always passes.
                if (time / 1_000_000 <= durationMs) {
                    // Gives 90 for 90_500_000 us, since usToMs gives 90_500 and the division by
                    // 1000 gives 90.
                    cuePointsMutable.add(if (time == C.TIME_END_OF_SOURCE) -1L else Util.usToMs(time) / 1000)
                }
            }
            val cuePoints = Longs.toArray(cuePointsMutable)
            if (!Arrays.equals(currentCuePoints(), cuePoints)) {
                // The comparison above still sees -1. Only after it, a trailing -1 is replaced by
                // the period duration in seconds.
                if (cuePoints.isNotEmpty() && cuePoints[cuePoints.size - 1] == -1L) cuePoints[cuePoints.size - 1] = Util.usToMs(period.durationUs) / 1000
                onCuePointsUpdate(cuePoints)
            }
        }
    }
}
