package app.player6

import androidx.media3.exoplayer.hls.HlsManifest
import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist
import androidx.media3.exoplayer.source.MediaSource
import app.track.PlaybackMode
import app.track.streamType
import androidx.media3.common.Timeline
import androidx.media3.common.util.Util

/**
 * Tracks the position of the player within the live window by following the HLS segments
 * of the last window of each refreshed [timeline][Timeline].
 * @property onLiveStateUpdate receives whether the stream is handled as live
 * @property onTimeshiftUpdate receives the updated timeshift in the live window
 * @property onPositionUpdate receives the updated position in seconds outside live mode
 * @property onPositionSeek receives the position to seek to outside live mode
 * @property onProgressChange called after each update outside live mode
 * @property timeshiftPosition the current timeshift
 * @property isLive whether positions are updated outside live mode
 */
internal class LiveWindowTracker(
    private val onLiveStateUpdate: ((Boolean)-> Unit),
    private val onTimeshiftUpdate: ((Long)-> Unit),
    private val onPositionUpdate: ((Long)-> Unit),
    private val onPositionSeek: ((Long)-> Unit),
    private val onProgressChange: (() -> Unit),
    private val timeshiftPosition: () -> Long,
    private val isLive: () -> Boolean
) : TimelineSyncController() {
    
    private var currentSegment: HlsMediaPlaylist.Segment? = null
    
    private fun updateVodPositions(list: List<HlsMediaPlaylist.Segment>) {
        onLiveStateUpdate(false)
        val seg = currentSegment
        if (seg != null && list.isNotEmpty()) {
            // A segment missing from the list falls back to three from the end, clamped at 0: 10
            // segments give index 7, 2 segments give 0.
            val currentIndex = list.indexOfFirst { it.url == seg.url }.let { if (it == -1) maxOf(0, list.size - 3) else it }
            // Sums the durations of the segments before the current one, then adds the timeshift.
            // With 12000 + 3000 = 15000, the position update gets 15 and the seek gets 15000.
            val timeShift = list.take(currentIndex).sumOf { Util.usToMs(it.durationUs) } + timeshiftPosition()
            
            onPositionUpdate(timeShift / 1000)
            onPositionSeek(timeShift)
        }
        onProgressChange()
       
    }
    
    private fun updateLiveState(list: List<HlsMediaPlaylist.Segment>){
            onLiveStateUpdate(true)

        // An empty playlist keeps the current segment unchanged.
        if (list.isEmpty()) return
            val seg = currentSegment
            if (seg == null) {
                    // get the first available live segment, which is 3 segments from the end
                    currentSegment = list[maxOf(0, list.size - 3)]
                    return
            } else {
                    // get the next live segment, if available; a segment no longer in the list restarts 3 segments from the end
                    val currentIndex = list.indexOfFirst { it.url == seg.url }
                    if (currentIndex == -1) {
                            currentSegment = list[maxOf(0, list.size - 3)]
                            return
                    }
                    val nextIndex = currentIndex + 1
                    // if the next segment is available, update the timeshift
                    if (nextIndex < list.size) {
                            // the timeshift is the current timeshift + the duration of the current segment
                            onTimeshiftUpdate(timeshiftPosition() + Util.usToMs(seg.durationUs))
                            // Advances at most one segment per refresh, so a playlist that grew by
                            // several segments is followed over later refreshes.
                            currentSegment = list[nextIndex]
                    }
            }   
         }
    
    override fun onTimelineWindow(source: MediaSource, timeline: Timeline){
        val window = timeline.getWindow(timeline.windowCount - 1, Timeline.Window(), 0)
        // The cast throws if the window does not carry an HlsManifest.
        val manifest = window.manifest as HlsManifest
        val mediaPlaylist =  manifest.mediaPlaylist
        val list = mediaPlaylist.segments
        val type = manifest.streamType
        // Every mode other than Live takes the VOD path.
        if (type == PlaybackMode.Live)
            updateLiveState(list)
        else
            updateVodState(list)
        
    }
    
    
    override fun release() {
        super.release()
        // Clearing it makes the next live timeline start again three segments from the end.
        currentSegment = null
    }
    
    private fun updateVodState(list: List<HlsMediaPlaylist.Segment>) {
        // VOD updates, including onLiveStateUpdate(false) and onProgressChange, run only while
        // isLive() returns true; otherwise the timeline change is ignored.
        if (isLive())
            updateVodPositions(list)

    }
}
