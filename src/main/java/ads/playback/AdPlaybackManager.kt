/*
 * Drives one VideoPlayer through a series of ads of type T. Only one ad is current at a time, and
 * later requests wait in a first-in, first-out queue. A current ad becomes the playing ad only
 * through startPlayingAd. The exposed state and event flows switch on the playing ad through
 * flatMapLatest, so they fall back to defaults whenever nothing plays. All collection runs in one
 * main-thread scope, and release cancels that scope and releases the player.
 */
package ads.playback

import android.content.Context
import android.view.SurfaceView
import androidx.media3.datasource.DataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import ads.player.State2Discrete
import app.player2.Logger2

class AdPlaybackManager<T : Any>(
    dataSourceFactory: DataSource.Factory,
    val surfaceView: StateFlow<SurfaceView?>,
    context: Context,
    private val preparePlayer: VideoPlayer.(T) -> Unit,
) {
    /**
     * SupervisorJob keeps a failing collector from cancelling the others, and Main.immediate skips
     * redispatch when the caller is already on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    val player = VideoPlayer(dataSourceFactory, context)

    private val _currentAd = MutableStateFlow<T?>(null)
    val currentAd: StateFlow<T?> = _currentAd
    /**
     * Ads wait here until the current ad is removed, and the first element is prepared next.
     */
    private val prepareQueue = mutableListOf<T>()

    private val _playingAd = MutableStateFlow<T?>(null)
    val playingAd: StateFlow<T?> = _playingAd

    /**
     * The value is true only while an ad is playing and the player is ready and not buffering.
     * Eager sharing keeps the value current before anyone subscribes.
     */
    private val playingPausedFlow = _playingAd.flatMapLatest {
        when (it) {
            null -> flowOf(false)
            else -> combine(player.ready, player.buffering) { ready, buffering ->
                ready && !buffering
            }
        }
    }.stateIn(scope, SharingStarted.Eagerly, false)
    val playingPausedEvent = playingPausedFlow

    private val playingAdPosition = _playingAd.flatMapLatest {
        when (it) {
            null -> flowOf(null)
            else -> player.position()
        }
    }.stateIn(scope, SharingStarted.Eagerly, null)

    val playbackProgress = playingAdPosition

    /**
     * This emits the player's video size while an ad plays and null otherwise.
     */
    val videoStartedFlow = playingAd.flatMapLatest {
        when (it) {
            null -> flowOf(null)
            else -> player.videoSize()
        }
    }.stateIn(scope, SharingStarted.Eagerly, null)

    init {
        // Every surface value, null included, is passed to the player until the scope is
        // cancelled.
        surfaceView.onEach(player::setSurfaceView).launchIn(scope)
    }

    fun findPlayingAd(ad: T): T? = findPlayingAd(ad) { this }

    /**
     * The selector lets callers match on a key of the ad rather than on the whole ad. When no ad
     * plays or the key differs, it logs a warning and returns null.
     */
    fun findPlayingAd(compareWith: Any?, selector: T.() -> Any?): T? {
        val playingAd = _playingAd.value
        return if (playingAd != null && selector(playingAd) == compareWith) {
            playingAd
        } else {
            Logger2.warn(TAG, "This ad is not playing")
            null
        }
    }

    fun prepareAd(ad: T) {
        Logger2.debug(TAG, "prepareAd() called with: ad = $ad")
        // If prepareAd is called with A, B and C in that order, A becomes current and the queue
        // holds [B, C].
        if (_currentAd.value == null) {
            Logger2.debug(TAG, "Start preparing ad")
            startAd(ad)
        } else {
            Logger2.debug(TAG, "Adding ad to prepare queue")
            prepareQueue += ad
        }
    }

    fun release() {
        Logger2.debug(TAG, "release() called")
        scope.cancel()
        player.release()
        _playingAd.value = null
        _currentAd.value = null
        prepareQueue.clear()
    }

    fun removeAd(ad: T) = removeAd(ad) { this }

    fun removeAd(compareWith: Any?, selector: T.() -> Any?) {
        Logger2.debug(TAG, "removeAd() called with: compareWith = $compareWith")
        val currentAd = currentAd.value
        // The subject is compared with currentAd?.selector(), which is null when no ad is current.
        // In that case a null compareWith takes the first branch and starts the next queued ad.
        when (compareWith) {
            currentAd?.selector() -> {
                Logger2.debug(TAG, "This ad is an active ad")
                _playingAd.value = null
                _currentAd.value = null
                player.stop()
                startNextQueuedAd()
            }
            else -> {
                val index = prepareQueue.indexOfFirst { it.selector() == compareWith }
                if (index != -1) {
                    Logger2.debug(TAG, "Removing add from prepare queue")
                    prepareQueue.removeAt(index)
                    if (currentAd == null) startNextQueuedAd()
                } else {
                    Logger2.warn(TAG, "This ad is unknown")
                }
            }
        }
    }

    fun startPlayingAd(ad: T) {
        Logger2.debug(TAG, "startPlayingAd() called with: ad = $ad")
        // Only the current ad can start. Setting playingAd before play() switches the derived
        // flows over to the player's state.
        if (ad == _currentAd.value) {
            _playingAd.value = ad
            player.play()
        } else {
            Logger2.warn(TAG, "This ad is not active")
        }
    }

    private fun startNextQueuedAd() {
        prepareQueue.removeFirstOrNull()?.also { ad ->
            Logger2.debug(TAG, "Start preparing next ad $ad")
            startAd(ad)
        }
    }

    private fun startAd(ad: T) {
        _currentAd.value = ad
        // The caller's lambda runs with the player as its receiver.
        preparePlayer(player, ad)
    }

    private val adEventFlow: Flow<State2Discrete?> =
        _playingAd.flatMapLatest { ad ->
            if (ad == null) {
                emptyFlow()
            } else {
                // combineTransform re-checks on every upstream change. It emits VideoStarted
                // whenever the player is ready, not buffering and not paused, and either the first
                // frame has rendered or the player has no video track. Because of this, repeated
                // emissions are possible.
                merge(
                    combineTransform(
                        player.ready,
                        player.buffering,
                        player.paused,
                        player.firstFrameRendered
                    ) { ready, buffering, paused, firstFrameRendered ->
                        if (ready && !buffering && !paused && (firstFrameRendered || !player.hasVideoTrack)) {
                            Logger2.debug(TAG, "playingAdStartedOrPaused: emitting VideoStarted")
                            emit(State2Discrete.VideoStarted)
                        }
                    },
                    flow<State2Discrete> {
                        // drop(1) skips the paused value present at subscription, so only later
                        // changes to paused emit VideoPaused.
                        player.paused.drop(1).collect { paused ->
                            if (paused) {
                                Logger2.debug(TAG, "playingAdStartedOrPaused: emitting VideoPaused")
                                emit(State2Discrete.VideoPaused)
                            }
                        }
                    }
                )
            }
        }

    /**
     * Each collector gets its own subscription to the cold flow.
     */
    fun getAdEventFlow(): Flow<State2Discrete?> {
        return adEventFlow
    }

    companion object {

        private val TAG = AdPlaybackManager::class.simpleName!!
    }
}
