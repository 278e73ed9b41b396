package app.player6

import androidx.media3.common.Timeline
import androidx.media3.exoplayer.source.MediaSource

/**
 * Receives the timelines that a media source refreshes, and reads the window of each one.
 */
interface TimelineListener {

    fun onTimelineChanged(source: MediaSource, timeline: Timeline)

    fun onTimelineWindow(source: MediaSource, timeline: Timeline)

    fun release()
}
