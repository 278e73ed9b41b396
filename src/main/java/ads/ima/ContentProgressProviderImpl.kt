/*
 * Reports content playback progress to the IMA SDK from whichever ExoPlayer the content flow
 * currently holds. A live flag follows the current player's timeline and is collected eagerly in
 * the given scope. This lets getContentProgress read the flag synchronously. Live content is
 * reported at position 0 against the player's duration.
 */
package ads.ima

import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import app.player2.Logger2
import app.track.timelineFlow
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest

class ContentProgressProviderImpl(
    private val contentPlayer: StateFlow<ExoPlayer?>,
    coroutineScope: CoroutineScope
) : ContentProgressProvider {

    private val isLive: StateFlow<Boolean> =
        contentPlayer
            .transformLatest { player ->
                val result = player?.let { exo ->
                    exo.timelineFlow().let { timelineFlow ->
                        LiveStateFlow(timelineFlow, exo)
                    }
                } ?: flowOf(false)
                emitAll(result)
            }
            .onEach {
                Logger2.debug(ContentProgressProviderImpl::class.simpleName!!, "Content is live: $it")
            }
            .stateIn(coroutineScope, SharingStarted.Eagerly, false)

    override fun getContentProgress(): VideoProgressUpdate {
        // No player or an unset duration gives VIDEO_TIME_NOT_READY; a VOD at 30000 ms of 60000 ms
        // reports (30000, 60000), and an unset position counts as 0.
        return contentPlayer.value?.let { exo ->
            val duration = exo.duration
                .takeIf { it != C.TIME_UNSET }
                ?.let { vodMillis ->
                    if (isLive.value) {
                        VideoProgressUpdate(0, vodMillis)
                    } else {
                        val currentPosition = exo.currentPosition.takeIf { it != C.TIME_UNSET } ?: 0L
                        VideoProgressUpdate(currentPosition, vodMillis)
                    }
                }
            duration
        } ?: VideoProgressUpdate.VIDEO_TIME_NOT_READY
    }
}
