package ads.ima

import ads.InstreamAdPlayer2
import ads.model.Ad
import ads.model.AdSource
import ads.model.LinearAdEvent
import ads.player.State2Discrete
import android.content.Context
import android.view.SurfaceView
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.ExoPlayer
import kotlin.time.Duration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf

/**
 * Stand-in for the IMA ads player (the IMA SDK is not served; the ad servers are not rebuilt):
 * its ad source is known to hold no ad, so it has no in-roll breaks, shows nothing and the
 * content plays on.
 */
internal class ImaAdsPlayer(
    ad: AdSource.UrlAdSource,
    override val linearAdPosition: Ad.LinearAdPosition?,
    contentPlayer: StateFlow<ExoPlayer?>,
    dataSourceFactory: DataSource.Factory,
    adsSurfaceView: StateFlow<SurfaceView?>,
    vastEvents: MutableSharedFlow<Pair<LinearAdEvent, Ad?>>,
    context: Context,
    remainingTimeUntilDeadline: () -> Duration?,
) : InstreamAdPlayer2 {
    override val type: Ad.AdType = ad.type
    override val adBreakFlow: StateFlow<Ad?> = MutableStateFlow(null)
    override val hasInrollBreaks: StateFlow<Boolean?> = MutableStateFlow(false)
    override val inrollsCompleted: StateFlow<Boolean> = MutableStateFlow(true)
    override val playbackState: Flow<State2Discrete?> = flowOf(null)
    override val surfaceView: StateFlow<SurfaceView?> = adsSurfaceView
    override val playbackProgress: StateFlow<Duration?> = MutableStateFlow(null)
    override val videoAdFlow: StateFlow<Any?> = MutableStateFlow(null)

    override fun start() {}

    override fun stop() {}

    override fun release() {}
}
