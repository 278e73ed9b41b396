/*
 * Coordinates ad playback around an ExoPlayer content player. playAds stores the mid-roll info and
 * Tvis URL, then launches one coroutine that plays pre-rolls and, once they finish, runs mid-roll
 * scheduling, Tvis sessions and SDK start/stop side by side. The pre-roll, mid-roll and current
 * IMA players each expose a flow: activeSdkFlow picks the first non-null in that order, and
 * sdkStateFlow maps it to Empty, Idle or Playing. While an SDK is active the content player is
 * paused with video disabled, and resumed when none is. reset cancels that coroutine and releases
 * SDKs, while release also cancels the shared main-thread scope.
 */
package ads

import android.content.Context
import android.view.View
import androidx.media3.common.C
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.ExoPlayer
import app.player2.Logger2
import app.track.StreamType
import app.track.currentWindow
import app.track.disableVideo
import app.track.enableVideo
import app.track.getStreamType
import ads.ima.ImaAdsPlayer
import ads.midroll.MidRollPlayer
import ads.midroll.MidrollScheduler
import ads.model.Ad
import ads.model.AdSource
import ads.model.LinearAd
import ads.model.MidrollsInfo
import ads.model.TvisUrl
import ads.player.AdsState
import ads.player.ExoTrackSelector
import ads.tvis.TvisEvent
import app.tvis.TvisSession
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import org.threeten.bp.Instant

class AdsController(
    context: Context,
    dataSourceFactory: DataSource.Factory,
    private val userAgent: String,
    private val streamTimestamp: StateFlow<Instant?>,
    private val tvisView: () -> View?,
    private val surfaceFrame: () -> View?,
    private val contentPlayerShouldBePaused: () -> Boolean,
    private val contentPlayerTrackSelector: ExoTrackSelector
) {
    /**
     * Non-null means playback coroutines are already running, so a later playAds only updates
     * midRolls and tvisUrlState. reset and abortPlayingAds clear it so the next playAds launches
     * anew.
     */
    private var playAdsJob: Job? = null

    /**
     * SupervisorJob keeps a failed child from cancelling the scope, and Main.immediate runs every
     * collector on the main thread without redispatching when already there.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    private val primaryView = MutableStateFlow<View?>(null)

    private val secondaryView = MutableStateFlow<View?>(null)

    private val contentState = MutableStateFlow<ExoPlayer?>(null)

    /**
     * The buffer is effectively unbounded, so emitters are never suspended by a slow collector.
     * The factory receives it, and this class only exposes it.
     */
    private val adsRequests = MutableSharedFlow<AdSource>(
        extraBufferCapacity = Int.MAX_VALUE,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val adsSdkManager = AdsSdkFactory(
        contentState,
        dataSourceFactory,
        primaryView,
        secondaryView,
        adsRequests,
        streamTimestamp,
        context
    )

    /**
     * Set by createAdsSdkOrGetCurrentADSSDK or switchToFollowingAdsSdk, and cleared only through
     * releaseCurrentAdsSdk.
     */
    private val currentAdsSdk = MutableStateFlow<ImaAdsPlayer?>(null)

    // The current ADS SDK counts only while it reports itself as active
    private val adsSdkFlow: Flow<ImaAdsPlayer?> = currentAdsSdk.flatMapLatest { adsSdk ->
        val isActive = adsSdk?.isActive
        // An SDK without an isActive flow counts as inactive. flatMapLatest drops the old SDK's
        // subscription whenever currentAdsSdk changes.
        if (adsSdk != null && isActive != null) {
            isActive.map { if (it) adsSdk else null }
        } else {
            flowOf(null)
        }
    }.distinctUntilChanged()

    /**
     * FIFO queue of prepared IMA players. An entry is null when addFollowingAdsSdk got a null url,
     * and switching to it leaves no current SDK.
     */
    private val followingAdsSdks = mutableListOf<ImaAdsPlayer?>()

    /**
     * Shared with MidRollPlayer and every TvisSession. This class passes it on but never locks it.
     */
    private val adsMutex = Mutex()

    private val midRolls = MutableStateFlow<MidrollsInfo?>(null)

    private val tvisUrlState = MutableStateFlow<TvisUrl?>(null)

    private val preRollSdkProvider = PreRollController(contentState, ::createAdsSdkOrGetCurrentADSSDK)
    private val midRollSdkProvider = MidRollPlayer(contentState, streamTimestamp, adsMutex, adsSdkManager::createAdsSdk)

    private val activeSdkFlow: StateFlow<AdsSdk?> = combine(
        preRollSdkProvider.flow,
        midRollSdkProvider.flow,
        adsSdkFlow
    ) { preRollSdk, midRollSdk, activeAdsSdk ->
        Logger2.debug(TAG, "preRollSdk = $preRollSdk, midRollSdk = $midRollSdk, activeADSSDK = $activeAdsSdk")
        // Example: with no pre-roll SDK and an active mid-roll SDK, the mid-roll one wins even
        // while an IMA player is active. Eager sharing keeps this live from construction, before
        // playAds.
        preRollSdk ?: midRollSdk ?: activeAdsSdk
    }.stateIn(scope, SharingStarted.Eagerly, null)

    /**
     * Empty when no SDK is active or it has no currentAd flow. Otherwise it is Idle with the SDK's
     * type and position between ads, and Playing while an ad is current.
     */
    private val sdkStateFlow: StateFlow<AdsState> = activeSdkFlow.flatMapLatest { adsSdk ->
        val currentAd = adsSdk?.currentAd
        if (adsSdk != null && currentAd != null) {
            currentAd.map { ad ->
                if (ad == null) AdsState.Idle(adsSdk.type, adsSdk.position) else AdsState.Playing(ad)
            }
        } else {
            flowOf(AdsState.Empty)
        }
    }.stateIn(scope, SharingStarted.Eagerly, AdsState.Empty)

    private val tvisEvents = MutableSharedFlow<TvisEvent>(
        extraBufferCapacity = Int.MAX_VALUE,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * The Tvis session built by playTvis. It is stopped and replaced whenever the effective URL
     * changes.
     */
    private val adsViewState = MutableStateFlow<TvisSession?>(null)

    private val adsViewFlow: Flow<Boolean> = adsViewState.flatMapLatest {
        it?.isVisible ?: flowOf(false)
    }.distinctUntilChanged()

    fun getPrimaryView(): MutableStateFlow<View?> = primaryView

    fun getContentState(): MutableStateFlow<ExoPlayer?> = contentState

    fun getCurrentAdsSdk(): StateFlow<ImaAdsPlayer?> = currentAdsSdk

    fun getMidRolls(): MutableStateFlow<MidrollsInfo?> = midRolls

    fun getSdkStateFlow(): StateFlow<AdsState> = sdkStateFlow

    fun getAdsViewFlow(): Flow<Boolean> = adsViewFlow

    fun getTvisEvents(): Flow<TvisEvent> = tvisEvents

    fun getAdsRequests(): Flow<AdSource> = adsRequests

    fun getSecondaryView(): MutableStateFlow<View?> = secondaryView

    fun getActiveSdkFlow(): StateFlow<AdsSdk?> = activeSdkFlow

    /**
     * Content syncing starts alongside the pre-rolls, so the player pauses as soon as a pre-roll
     * SDK activates. coroutineScope returns only when every child ends, so this keeps running with
     * its endless collectors until cancelled.
     */
    private suspend fun playPreRollsInternal(preRolls: List<Ad>) {
        Logger2.debug(TAG, "playAdsImpl() called with: preRolls = $preRolls")
        coroutineScope {
            Logger2.debug(TAG, "Playing pre-rolls")

            val preRollPlaying = launch {
                preRollSdkProvider.playPreRolls(preRolls)
            }

            launch {
                syncContentPlayer()
            }

            // Mid-rolls, Tvis and SDK start/stop wait here until every pre-roll has finished.
            preRollPlaying.join()

            launch {
                playMidRollsInternal()
            }

            launch {
                playTvis()
            }

            launch {
                startStopSdk()
            }
        }
    }

    private suspend fun playMidRollsInternal() {
        coroutineScope {
            Logger2.debug(TAG, "Playing mid-rolls")

            launch {
                midRollSdkProvider.playMidRolls()
            }

            launch {
                // collectLatest cancels the previous scheduler's collectTags when the player
                // changes. A null player just stops scheduling until a new one arrives.
                contentState.collectLatest {
                    if (it != null) {
                        MidrollScheduler(midRollSdkProvider.midRolls, midRolls, it).collectTags()
                    }
                }
            }
        }
    }

    private suspend fun syncContentPlayer() {
        // Nothing happens to the content player until an ads SDK becomes active for the first time
        val isAdPlaying = activeSdkFlow.map { it != null }.distinctUntilChanged().dropWhile { !it }

        // Nothing is emitted until there is a player and the first true. After that, activation
        // pauses and disables video, and deactivation resumes unless contentPlayerShouldBePaused
        // says otherwise. A new player during an ad is paused as well.
        combine(contentState.filterNotNull(), isAdPlaying, ::Pair).collect {
            val (content, shouldPause) = it

            if (shouldPause) {
                Logger2.debug(TAG, "Pausing content player")
                content.pause()
                disableVideo(contentPlayerTrackSelector)
            } else {
                if (contentPlayerShouldBePaused()) {
                    Logger2.warning(TAG, "Not resuming content player")
                } else {
                    resumeContentPlayer(content)
                }

                // Video comes back even when resuming was skipped.
                enableVideo(contentPlayerTrackSelector)
            }
        }
    }

    private suspend fun playTvis() {
        Logger2.debug(TAG, "Playing Tvis")

        // A missing player forces a null URL, so the session stops when the content player goes
        // away. distinctUntilChanged keeps equal URLs from restarting it.
        combine(tvisUrlState, contentState) { tvisUrl, player -> if (player != null) tvisUrl else null }
            .distinctUntilChanged()
            .onEach {
                Logger2.debug(TAG, "Tvis URL = $it")

                // onEach runs before filterNotNull, so every change, including one to null, stops
                // the old session before collect creates the next.
                adsViewState.value?.stop()

                adsViewState.value = null
            }
            .filterNotNull()
            .onCompletion {
                adsViewState.value?.stop()

                adsViewState.value = null
            }
            .collect {
                // checkNotNull throws if either view provider returns null. That fails this
                // collector and, through coroutineScope, its sibling coroutines in
                // playPreRollsInternal.
                adsViewState.value = TvisSession(
                    it,
                    userAgent,
                    checkNotNull(tvisView()),
                    checkNotNull(surfaceFrame()),
                    streamTimestamp,
                    adsMutex,
                    tvisEvents,
                )
            }
    }

    private fun releaseCurrentAdsSdk() {
        Logger2.debug(TAG, "releaseCurrentADSAdsSdk() called")
        Logger2.debug(TAG, "releaseCurrentADSAdsSdk: currentADSAdsSdk = ${getCurrentAdsSdk().value}")

        currentAdsSdk.value?.release()

        // Nulling makes adsSdkFlow emit null, so activeSdkFlow falls back to the pre-roll or
        // mid-roll SDK, or to null.
        currentAdsSdk.value = null
    }

    private fun resumeContentPlayer(player: ExoPlayer) {
        Logger2.debug(TAG, "Resuming content player")

        player.play()

        // For live streams only, if playback is behind the window's default position, it jumps
        // there. Example: at 40 s with a default of 55 s it seeks. With C.TIME_UNSET the default
        // is null and no seek happens.
        if (player.getStreamType() == StreamType.Live) {
            val currentPosition = player.currentPosition.toDuration(DurationUnit.MILLISECONDS)

            val defaultPosition = player.currentWindow
                ?.defaultPositionUs
                ?.takeIf { it != C.TIME_UNSET }
                ?.toDuration(DurationUnit.MICROSECONDS)

            Logger2.debug(TAG, "currentPosition = $currentPosition, defaultPosition = $defaultPosition")

            if (defaultPosition != null && currentPosition < defaultPosition) {
                Logger2.debug(TAG, "Seeking to live edge")

                player.seekToDefaultPosition()
            } else {
                Logger2.debug(TAG, "No need to seek to live edge")
            }
        }
    }

    private suspend fun startStopSdk() {
        // Re-runs whenever the player or SDK changes, so start can be called again on the same SDK
        // after a player swap.
        combine(contentState, currentAdsSdk, ::Pair).collect {
            val (player, sdk) = it

            if (player != null) {
                sdk?.start()
            } else {
                sdk?.stop()
            }
        }
    }

    /**
     * The mid-roll info and URL are replaced on every call, and running flows pick them up.
     * preRolls is used only when the coroutine is first launched.
     */
    fun playAds(preRolls: List<Ad>, midRolls: MidrollsInfo?, tvisUrl: String?) {
        Logger2.debug(TAG, "playAds() called with: preRolls = $preRolls, midRolls = $midRolls, tvisUrl = ${tvisUrl?.let { TvisUrl(it) }}")

        this.midRolls.value = midRolls

        tvisUrlState.value = tvisUrl?.let { TvisUrl(it) }

        if (playAdsJob == null) {
            playAdsJob = scope.launch { playPreRollsInternal(preRolls) }
        } else {
            Logger2.debug(TAG, "playAds: playAds coroutine is already started")
        }
    }

    fun release() {
        Logger2.debug(TAG, "release() called")

        // reset leaves playAdsJob null, but after scope.cancel any coroutine launched by a later
        // playAds is cancelled at once.
        reset()

        scope.cancel()
    }

    fun releaseFollowingAdsSdks() {
        Logger2.debug(TAG, "releaseFollowingADSAdsSdks() called")
        Logger2.debug(TAG, "releaseFollowingADSAdsSdks: followingADSAdsSdks = $followingAdsSdks")

        followingAdsSdks.forEach { it?.release() }

        followingAdsSdks.clear()
    }

    /**
     * The job is cancelled before SDKs are released, so no collector reacts to the release. Video
     * is re-enabled because syncContentPlayer no longer runs. The scope stays alive, so playAds
     * can start again.
     */
    fun reset() {
        Logger2.debug(TAG, "reset() called")

        playAdsJob?.cancel()
        playAdsJob = null

        preRollSdkProvider.reset()
        midRollSdkProvider.reset()

        releaseCurrentAdsSdk()
        releaseFollowingAdsSdks()

        enableVideo(contentPlayerTrackSelector)
    }

    fun resetViews() {
        Logger2.debug(TAG, "resetViews() called")

        primaryView.value = null
        secondaryView.value = null
    }

    fun switchToFollowingAdsSdk() {
        Logger2.debug(TAG, "switchToFollowingADSAdsSdk() called")

        releaseCurrentAdsSdk()

        // With an empty queue the current SDK simply becomes null.
        val adsSdk = if (followingAdsSdks.isNotEmpty()) followingAdsSdks.removeAt(0) else null

        Logger2.debug(TAG, "switchToFollowingADSAdsSdk: setting current ADS ads sdk $adsSdk")

        currentAdsSdk.value = adsSdk

        // This starts immediately even without a content player. Once running, startStopSdk may
        // start or stop it again.
        adsSdk?.start()
    }

    fun abortPlayingAds() {
        Logger2.debug(TAG, "abortPlayingAds() called")

        // Unlike reset, the current SDK is aborted but not released or cleared, following SDKs
        // stay queued, and the pre-roll provider is aborted rather than reset.
        playAdsJob?.cancel()
        playAdsJob = null

        preRollSdkProvider.abort()
        midRollSdkProvider.reset()

        currentAdsSdk.value?.abort()

        enableVideo(contentPlayerTrackSelector)
    }

    fun addFollowingAdsSdk(url: String?) {
        // A null url queues a null placeholder, so queue positions still match calls.
        followingAdsSdks.add(url?.let { adsSdkManager.createImaSdk(LinearAd.Ads.Url(it), null) })
    }

    /**
     * URL ads reuse the current IMA player if one exists, or else create one and make it current,
     * ignoring position. Other kinds get a fresh SDK that is not tracked in currentAdsSdk.
     */
    private fun createAdsSdkOrGetCurrentADSSDK(linearAd: LinearAd, position: Ad.LinearAdPosition): AdsSdk {
        return when (linearAd) {
            is LinearAd.Ads.Url -> {
                currentAdsSdk.value ?: adsSdkManager.createImaSdk(linearAd, null).also { currentAdsSdk.value = it }
            }

            else -> adsSdkManager.createAdsSdk(linearAd, position)
        }
    }

    companion object {
        private val TAG = AdsController::class.simpleName!!
    }
}
