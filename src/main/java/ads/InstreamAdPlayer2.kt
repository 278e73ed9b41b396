package ads

import ads.model.Ad
import ads.player.State2Discrete
import android.view.SurfaceView
import kotlin.time.Duration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/** An ad SDK's player of one ad source's linear ads, as the content player drives it. */
interface InstreamAdPlayer2 {
    val type: Ad.AdType
    val linearAdPosition: Ad.LinearAdPosition?

    /** The ad being shown, null between ads. */
    val adBreakFlow: StateFlow<Ad?>

    /** Null until the ads are loaded; then whether they hold in-roll breaks. */
    val hasInrollBreaks: StateFlow<Boolean?>
    val inrollsCompleted: StateFlow<Boolean>
    val playbackState: Flow<State2Discrete?>
    val surfaceView: StateFlow<SurfaceView?>
    val playbackProgress: StateFlow<Duration?>
    val videoAdFlow: StateFlow<Any?>

    fun start()
    fun stop()
    fun release()
}
