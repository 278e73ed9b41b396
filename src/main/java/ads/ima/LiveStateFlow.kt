/*
 * Maps each timeline window from the source flow to whether the player reports that window's
 * stream type as Live, emitting one Boolean per window. The flow is cold, so each collector
 * collects the source anew.
 */
package ads.ima

import androidx.media3.exoplayer.ExoPlayer
import app.track.PlaybackMode
import app.track.getStreamType
import androidx.media3.common.Timeline
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LiveStateFlow(
    private val source: Flow<Timeline.Window>,
    private val player: ExoPlayer
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect {
            val playbackMode = player.getStreamType(it)
            collector.emit(playbackMode == PlaybackMode.Live)
        }
    }
}
