/*
 * Turns HLS timeline refreshes into player callbacks for live state, stream timestamp, timeshift,
 * position and duration. Each refresh enters onVideoSourceInfoRefreshed, which branches on whether
 * the source is live. The live path reports the wall-clock stream time and advances a tracked
 * segment. The archive path reports the duration and, when leaving live mode, seeks to where the
 * tracked segment lies. currentLiveSegment is the only state the two paths share; it persists
 * across refreshes until release clears it.
 */
package com.zenrorio.exovideoplayer.sourceprocessor

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.SinglePeriodTimeline
import com.google.android.exoplayer2.source.hls.GsHlsMediaSource
import com.google.android.exoplayer2.source.hls.HlsManifest
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist
import com.google.android.exoplayer2.util.Util
import com.zenrorio.videoplayer.Log
import kotlin.math.max

class HlsSourceProcessor(
    private val onLiveStateUpdate: (Boolean) -> Unit,
    private val onTimeStampReceive: (Long) -> Unit,
    private val onTimeshiftUpdate: (Long) -> Unit,
    private val onPositionUpdate: (Long) -> Unit,
    private val onPositionSeek: (Long) -> Unit,
    private val onDurationUpdate: (Long) -> Unit,
    private val onVodDurationReceive: (Long) -> Unit,
    private val onProgressChange: () -> Unit,
    private val timeshiftPosition: () -> Long,
    private val isLive: () -> Boolean,
    private val isCurrentPeriodAd: () -> Boolean,
    private val duration: () -> Long?,
    private val playerContentPositionMs: () -> Long?
) : AbstractSourceProcessor() {

    // live segment currently tracked for timeshift
    private var currentLiveSegment: HlsMediaPlaylist.Segment? = null


    private fun processArchive(hlsManifest: HlsManifest, segments: List<HlsMediaPlaylist.Segment>) {
        // A live-to-archive transition shows up as a non-live refresh arriving while the host
        // still reports live mode.
        if (isLive.invoke()) {
            switchToArchive(segments)
        }
        val currentDuration = duration.invoke()
        // Duration is reported only while the host has none (null or -1), so later refreshes don't
        // overwrite it; ad periods set the shown duration but not the VOD duration.
        if (currentDuration == null || currentDuration == -1L) {
            // Microseconds to whole seconds, truncated: 125900000 us gives 125.
            val durationSeconds = hlsManifest.mediaPlaylist.durationUs / 1000000L
            onDurationUpdate.invoke(durationSeconds)
            if (!isCurrentPeriodAd.invoke()) {
                onVodDurationReceive.invoke(durationSeconds)
            }
        }
    }

    private fun processLive(tl: SinglePeriodTimeline, segments: List<HlsMediaPlaylist.Segment>) {
        onLiveStateUpdate.invoke(true)
        if (isCurrentPeriodAd.invoke()) return
        // The last window holds the live edge; when windowStartTimeMs is set, adding the offset
        // gives a wall-clock stream time in ms.
        val window = tl.getWindow(tl.windowCount - 1, Timeline.Window())
        if (window.windowStartTimeMs != C.TIME_UNSET) {
            // prefer the player's content position, fall back to the window default position
            val offset = playerContentPositionMs.invoke()?.takeIf { it > 0 } ?: window.defaultPositionMs
            val streamPosition = window.windowStartTimeMs + offset
            val streamPositionSecond = streamPosition / 1000L
            Log.d("HlsSourceProcessor", "processLive: setting streamTs to $streamPositionSecond, delay from current time = ${System.currentTimeMillis() / 1000L - streamPositionSecond} s")
            onTimeStampReceive.invoke(streamPositionSecond)
        }
        if (segments.isEmpty()) return
        // With 10 segments, tracking starts at index 7; with fewer than 3 segments, it starts at
        // 0.
        val segmentIndex = max(0, segments.size - 3) // move back, so that keep track of fresh enough segment
        val currentSegment = currentLiveSegment
        // The first refresh only picks the starting segment, so timeshift grows from the second
        // refresh on.
        if (currentSegment == null) {
            currentLiveSegment = segments[segmentIndex]
            return
        }
        var index = 0
        // If the tracked URL has left the playlist, index ends at size and nothing advances.
        while (index < segments.size && segments[index].url != currentSegment.url) {
            index++
        }
        val nextIndex = index + 1
        // Advances at most one segment per refresh: timeshift grows by the tracked segment's
        // duration in ms. If that segment is still last, nothing changes until a newer playlist
        // arrives.
        if (nextIndex < segments.size) {
            onTimeshiftUpdate.invoke(timeshiftPosition.invoke() + Util.usToMs(currentSegment.durationUs))
            currentLiveSegment = segments[nextIndex]
        }
    }

    private fun switchToArchive(tmp: List<HlsMediaPlaylist.Segment>) {
        onLiveStateUpdate.invoke(false)
        if (tmp.isNotEmpty() && currentLiveSegment != null) {
            var segmentIndex = tmp.size
            for (i in 0 until tmp.size) {
                if (tmp[i].url == currentLiveSegment?.url) {
                    segmentIndex = i
                    break
                }
            }
            // Falls back to the same size-3 index that the live path starts from.
            if (segmentIndex == tmp.size) {
                segmentIndex = max(0, tmp.size - 3)
            }
            // Position is the summed duration of the earlier segments plus the timeshift. For
            // example, four 6 s segments and 2000 ms give 26000 ms, reported as 26 s and seeked as
            // 26000 ms.
            var pos = 0L
            for (i in 0 until segmentIndex) {
                pos += Util.usToMs(tmp[i].durationUs)
            }
            pos += timeshiftPosition.invoke()
            onPositionUpdate.invoke(pos / 1000)
            onPositionSeek.invoke(pos)
        }
        // Progress is refreshed even when no seek was possible.
        onProgressChange.invoke()
    }


    /**
     * Requires a GsHlsMediaSource, a SinglePeriodTimeline and an HlsManifest on the last window;
     * each cast throws ClassCastException otherwise.
     */
    override fun onVideoSourceInfoRefreshed(source: MediaSource, timeline: Timeline) {
        source as GsHlsMediaSource
        val tl = timeline.getWindow(timeline.windowCount - 1, Timeline.Window(), 0)
        val tts = timeline as SinglePeriodTimeline
        val hlsManifest = tl.manifest as HlsManifest
        val tmp = hlsManifest.mediaPlaylist.segments
        if (source.isLive()) {
            processLive(tts, tmp)
        } else {
            processArchive(hlsManifest, tmp)
        }
    }

    override fun release() {
        // Clearing the tracked segment makes the next live refresh restart at size-3, and a later
        // archive switch skips seeking.
        super.release()
        currentLiveSegment = null
    }
}
