/*
 * Loads and plays Yandex instream ads for one linear ad position. On construction it launches an
 * SDK load that reports progress to vastEvents, records whether in-roll breaks exist, and hands
 * in-rolls to InrollPlayer in a separate coroutine. Playback state, progress and the current ad
 * all come from InstreamAdPlayerImpl's playerController, and adBreakFlow maps its currentAd
 * through LinearAdMappingFlow. start and stop only toggle playingFlow, which InrollPlayer receives
 * as sdkStarted.
 */
package com.zenrorio.exovideoplayer.ads.yandex

import ads.InstreamAdPlayer2
import ads.instream.impl.InstreamAdPlayerImpl
import ads.instream.impl.LinearAdMapper
import ads.instream.impl.loadInstreamAdSuspend
import ads.model.Ad
import ads.model.AdSource
import ads.model.LinearAdEvent
import android.content.Context
import android.view.SurfaceView
import app.player2.Logger2
import com.yandex.mobile.ads.instream.InstreamAdBreak
import com.yandex.mobile.ads.instream.InstreamAdRequestConfiguration
import com.yandex.mobile.ads.instream.player.ad.InstreamAdView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlin.time.Duration

internal class YandexInstreamAdController(
    private val linearAd: AdSource.AdYandex,
    override val linearAdPosition: Ad.LinearAdPosition,
    dataSourceFactory: androidx.media3.datasource.DataSource.Factory,
    instreamAdView: StateFlow<InstreamAdView?>,
    adsSurfaceView: StateFlow<SurfaceView?>,
    private val vastEvents: MutableSharedFlow<Pair<LinearAdEvent, Ad?>>,
    private val context: Context,
    remainingTimeUntilDeadline: () -> Duration?
) : InstreamAdPlayer2 {
    override val type = linearAd.type
    /**
     * SupervisorJob keeps a failing child coroutine from cancelling its siblings, and
     * Main.immediate runs launched work without redispatch when already on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val adsPlaybackController = InstreamAdPlayerImpl(
        linearAdPosition = linearAdPosition,
        dataSourceFactory = dataSourceFactory,
        surfaceView = adsSurfaceView,
        vastEvents = vastEvents,
        context = context,
        remainingTimeUntilDeadline = remainingTimeUntilDeadline
    )
    /**
     * Eagerly starts collecting at construction, so value stays current with no subscribers; it
     * holds null until the upstream emits a VideoAd, which is mapped with this controller's
     * linearAdPosition.
     */
    override val adBreakFlow: StateFlow<Ad?> =
        LinearAdMappingFlow(adsPlaybackController.playerController.currentAd, this)
            .stateIn(
                scope,
                SharingStarted.Eagerly,
                null
            )
    /**
     * Stays null until initSdk finishes loading, then holds true or false.
     */
    override val hasInrollBreaks: MutableStateFlow<Boolean?> = MutableStateFlow(null)
    private val inrollsCompletedFlow = MutableStateFlow(false)
    private val loadFailedFlow = MutableStateFlow<Boolean?>(null)
    private val isActiveFlow: StateFlow<Boolean> = MutableStateFlow(false)
    private val adBreakListFlow = MutableStateFlow<List<InstreamAdBreak?>?>(null)
    /**
     * Set by start and stop, and read by InrollPlayer as sdkStarted.
     */
    private val playingFlow = MutableStateFlow(false)

    private val inrollPlayer = InrollPlayer(
        instreamAdPlayer = adsPlaybackController,
        instreamAdView = instreamAdView,
        sdkStarted = playingFlow,
        context = context
    )


    /**
     * Cancels the scope before releasing the playback controller, so the load and in-roll
     * coroutines are cancelled before the player they use is released.
     */
    override fun release() {
        Logger2.debug(TAG, "release() called")
        scope.cancel()
        adsPlaybackController.release()
    }

    override fun start() {
        Logger2.debug(TAG, "start() called")
        playingFlow.value = true
    }

    override fun stop() {
        Logger2.debug(TAG, "stop() called")
        playingFlow.value = false
    }

    override val playbackState get() = adsPlaybackController.playerController.getAdEventFlow()
    override val inrollsCompleted get() = inrollsCompletedFlow
    val adBreakList get() = adBreakListFlow
    override val surfaceView get() = adsPlaybackController.playerController.surfaceView
    val loadFailed get() = loadFailedFlow
    override val playbackProgress get() = adsPlaybackController.playerController.playbackProgress
    override val videoAdFlow get() = adsPlaybackController.playerController.playingAd

    /**
     * Placed after every property initializer because initSdk reads inrollPlayer and the state
     * flows, and with Main.immediate it can begin running before the constructor returns.
     */
    init {
        Logger2.debug(TAG, "init called, linearAd = $linearAd")
        scope.launch { initSdk() }
    }

    private suspend fun initSdk() {
        Logger2.debug(TAG, "initSdk() called")
        val request = InstreamAdRequestConfiguration
            .Builder(linearAd.clientId)
            .setParameters(linearAd.params as Map<String, String>)
            .build()
        // Sends a placeholder ad built from the type and position, so listeners see loading start
        // before the request completes.
        vastEvents.emit(LinearAdEvent.LINEAR_AD_LOADING_STARTED to LinearAdMapper.createPlaceholderAd(
            linearAd.type,
            linearAdPosition))

        val instreamAd = try {
            context.loadInstreamAdSuspend(request)
        } catch (e: InstreamAdFailedToLoad) {
            Logger2.error(TAG, "initSdk: failed to load instream ad", e)
            hasInrollBreaks.value = false
            loadFailed.value = true
            adBreakList.value = emptyList()
            vastEvents.emit(LinearAdEvent.LINEAR_AD_LOADING_FAILED to LinearAdMapper.createPlaceholderAd(
                linearAd.type,
                linearAdPosition))
            return
        }

        Logger2.debug(TAG, "initSdk: breaks:")
        instreamAd.adBreaks.forEach {
            Logger2.debug(
                TAG,
                "loadAds: $it ${it.type} ${it.adBreakPosition.positionType} ${it.adBreakPosition.value}"
            )
        }

        // For example, breaks of types "preroll" and "inroll" give true, and only "preroll" and
        // "postroll" give false.
        hasInrollBreaks.value = instreamAd.adBreaks.any { it.type == "inroll" }

        if (hasInrollBreaks.value == true) {
            // In-rolls run in their own coroutine, so initSdk returns without waiting for them.
            scope.launch {
                try {
                    Logger2.debug(TAG, "initSdk: playing in-rolls")
                    inrollPlayer.playInrolls(instreamAd)
                    Logger2.debug(TAG, "initSdk: finished playing in-rolls")
                } catch (e: InrollPlayer.Aborted) {
                    Logger2.warn(TAG, "initSdk: playing aborted")
                }
                // Reached after a normal finish or an Aborted exception; any other exception or
                // cancellation skips it, leaving inrollsCompleted false.
                inrollsCompleted.value = true
            }
        }

        Logger2.debug(TAG, "initSdk: return")
    }

    private companion object {
        val TAG: String = YandexInstreamAdController::class.simpleName!!
    }
}
