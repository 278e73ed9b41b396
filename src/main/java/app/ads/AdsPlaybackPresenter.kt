/*
 * Passes playback callbacks on to the ads UI and to statistics. Progress, cue points and ad-state
 * changes go to lambdas supplied by the caller. Each linear-ad event is sent to the reporter
 * together with the last forwarded progress. Ads from the Next state become AdState first.
 */
package app.ads

import ads.model.Ad
import com.google.ads.interactivemedia.v3.api.AdEvent
import ads.model.LinearAdEvent
import adstats.AdsStatisticsReporter
import android.util.Log
import app.playback.AdsState
import app.playback.control2.PlaybackControl
import app.tv.types.BannerPlacement
import app.tv.types.BannerType
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlin.time.Duration

/**
 * Built through Factory: the statistics reporter is injected and every other argument comes from
 * the caller. contentId is a function, so its value is read at each report.
 */
class AdsPlaybackPresenter @AssistedInject constructor(
    private val adsStatisticsManager: AdsStatisticsReporter,
    @Assisted private val contentId: () -> String?,
    @Assisted private val adsPlaceName: BannerPlacement,
    @Assisted private val adsPlaceType: BannerType,
    @Assisted private val onAdMarkersReceive: (List<Long>) -> Unit,
    @Assisted private val onStartPlayingAds: () -> Unit,
    @Assisted private val onAdsCompleted: () -> Unit,
    @Assisted private val onAdNext: (AdState) -> Unit,
    @Assisted private val onAdProgressChanged: (Duration?) -> Unit,
) : PlaybackControl.Listener {

    companion object {

        @AssistedFactory
        interface Factory {

            fun create(
                contentId: () -> String?,
                adsPlaceName: BannerPlacement,
                adsPlaceType: BannerType,
                onAdMarkersReceive: (List<Long>) -> Unit,
                onStartPlayingAds: () -> Unit,
                onAdsCompleted: () -> Unit,
                onAdNext: (AdState) -> Unit,
                onAdProgressChanged: (Duration?) -> Unit,
            ): AdsPlaybackPresenter
        }
    }

    /**
     * Holds the last position passed on by onAdProgressChanged. It is reported as viewingTime with
     * each VAST event and stays null until the first progress arrives.
     */
    private var lastAdProgress: Duration? = null

    // A skip offset longer than the ad itself is dropped
    private fun validSkipOffset(skipOffsetInSeconds: Long?, duration: Long): Long? {
        // A null offset is compared as 0 and still returns null. An offset of 10 against a
        // duration of 5 gives null, and 5 against 30 gives 5.
        return if ((skipOffsetInSeconds ?: 0L) > duration) null else skipOffsetInSeconds
    }

    private fun Ad.toAdWithControls(): AdState = when (this.type) {
        // Yandex ads get no overlay controls.
        Ad.AdType.Yandex -> AdState.Hidden
        // The index is shifted up by one, so 0 becomes 1, and a missing index gives 0. Durations
        // are cut to whole seconds, so 29.9 s becomes 29. A missing duration becomes 0, which
        // drops any positive skip offset.
        Ad.AdType.Vitrine, Ad.AdType.Ads -> AdState.AdWithControls(
            index = if (index == null) 0 else index + 1,
            count = count ?: 0,
            duration = duration?.inWholeSeconds ?: 0L,
            skipOffsetInSeconds = validSkipOffset(skipOffset?.inWholeSeconds, duration?.inWholeSeconds ?: 0L),
            clickThroughUrl = clickUrl,
            mark = mark,
        )
    }

    override fun onAdProgressChanged(position: Duration?) {
        Log.d("PlaybackPresenter", "onAdProgressChanged() called with: position = $position . lastAdProgress: $lastAdProgress")
        if (position != null || position != lastAdProgress) {
            lastAdProgress = position
            onAdProgressChanged.invoke(position)
        }
    }

    override fun onAdEvent(event: AdEvent) {}

    override fun onCuePointsReceived(cuePoints: List<Duration>) {
        Log.d("PlaybackPresenter", "onCuePointsReceived! cuePoints:${cuePoints.size} ${cuePoints.joinToString()}")
        // Cue points are truncated to whole seconds before they reach the marker callback.
        onAdMarkersReceive.invoke(cuePoints.map { it.inWholeSeconds })
    }

    override fun onVastEventReceived(event: LinearAdEvent, ad: Ad) {
        Log.d("PlaybackPresenter", "onVastEventReceived! event:$event; ad:$ad;")
        adsStatisticsManager.reportEvent(
            vastEvent = event,
            ad = ad,
            adPlaceName = adsPlaceName,
            adPlaceType = adsPlaceType,
            contentId = contentId.invoke(),
            viewingTime = lastAdProgress?.inWholeSeconds,
            position = ad.linearAdPosition
        )
    }

    override fun onPlayingAdsStateChanged(state: AdsState) {
        Log.d("PlaybackPresenter", "onPlayingAdsStateChanged() called with: state = $state")
        when (state) {
            is AdsState.Started -> onStartPlayingAds.invoke()
            AdsState.Completed -> onAdsCompleted.invoke()
            is AdsState.Next -> onAdNext.invoke(state.ad.toAdWithControls())
        }
    }
}
