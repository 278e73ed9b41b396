/*
 * Turns linear ad playback events into statistics events and sends them through the
 * StatisticSender. reportEvent drops events that have no content id and works out a position code.
 * It routes loading-started and loading-failed events for non-Ads switch-program banners to
 * dedicated request events and hands everything else to sendEvent. sendEvent names the event,
 * skipping events that have no name, and builds a VastCommon in buildEvent. In buildEvent, ad
 * type, placement type and event decide which fields are filled. A non-Yandex start is sent twice,
 * the second time as a creative view.
 */
package ads.vaststats

import ads.model.Ad
import ads.model.LinearAdEvent
import app.ads.vast.VastCommon
import app.ads.vast.AdvertisementEvent as VastEvent
import app.ads.vast.toMap
import app.tv.types.BannerPlacement
import adstats.AdsStatisticsReporter
import app.tv.types.BannerType
import app.util2.whenOrNull
import statistics.StatisticSender

class VastStatisticsReporter(
    private val statisticsSender: StatisticSender
) : AdsStatisticsReporter {

    /**
     * whenOrNull is given the condition "ERROR event from a non-Yandex ad"; when the ad carries no
     * errorCode, 900 is used instead.
     */
    private fun resolveErrorCode(event: LinearAdEvent, ad: Ad): Int? =
        whenOrNull(event == LinearAdEvent.ERROR && ad.isNotYandexAd, ad.errorCode ?: 900)

    /**
     * This is the mirror of resolveErrorCode: error text is tied to ERROR events from Yandex ads
     * only, and errorText is passed through unchanged.
     */
    private fun resolveErrorText(event: LinearAdEvent, ad: Ad): String? =
        whenOrNull(event == LinearAdEvent.ERROR && ad.type == Ad.AdType.Yandex, ad.errorText)

    /**
     * Only switch-program banners qualify; for those, these events carry the banner index as
     * adPosition.
     */
    private fun isBannerIndexedEvent(event: LinearAdEvent, placeType: BannerType): Boolean =
        placeType.isSwitchProgramBanner
            && event in arrayOf(
                LinearAdEvent.START,
                LinearAdEvent.COMPLETE,
                LinearAdEvent.SKIP,
                LinearAdEvent.CLICKTRACKING,
                LinearAdEvent.ERROR,
                LinearAdEvent.LINEAR_AD_LOADING_FAILED
            )

    /**
     * This is the same set as the indexed events minus START, so a start carries an index but no
     * viewing time.
     */
    private fun isBannerTimedEvent(event: LinearAdEvent, placeType: BannerType): Boolean =
        placeType.isSwitchProgramBanner
                && event in arrayOf(
            LinearAdEvent.COMPLETE,
            LinearAdEvent.SKIP,
            LinearAdEvent.CLICKTRACKING,
            LinearAdEvent.ERROR,
            LinearAdEvent.LINEAR_AD_LOADING_FAILED
        )

    private val Ad.isAds: Boolean get() = type == Ad.AdType.Ads
    private val Ad.isNotYandexAd: Boolean get() = type != Ad.AdType.Yandex
    private val BannerType.isSwitchProgramBanner: Boolean get() = this == BannerType.TYPE_SWITCH_PROGRAM_BANNER

    private fun sendEvent(
        event: LinearAdEvent,
        ad: Ad,
        adPlaceName: BannerPlacement,
        adPlaceType: BannerType,
        contentId: String,
        viewingTime: Long?,
        index: Int
    ) {
        // Events with no name are dropped without sending anything; for example,
        // LINEAR_AD_LOADING_FAILED reaching here (an Ads-type ad or a non-switch placement)
        // produces nothing.
        val eventName = event.toEventName() ?: return

        val eventCommon: VastCommon =
            buildEvent(event, ad, adPlaceName, adPlaceType, contentId, viewingTime, index)

        statisticsSender.send(VastEvent.VastEvent(eventName, eventCommon.toMap()))

        // A non-Yandex start is also reported as a creative view, without the index.
        if (eventName == "VastStart" && ad.isNotYandexAd) {
            // The copy leaves eventCommon itself unchanged, so the event already sent above is not
            // affected.
            statisticsSender.send(VastEvent.VastEvent("VastCreativeView", eventCommon.copy(
                adPosition = null
            ).toMap()))
        }
    }

    /**
     * Each field is nulled unless its condition holds. Example: ad.index 0 gives sequence 1, and a
     * 90.5 s timeOffset gives position 90 (whole seconds, and only outside switch-program
     * banners). A timed event with a null viewingTime reports 0.
     */
    private fun buildEvent(
        event: LinearAdEvent,
        ad: Ad,
        adPlaceName: BannerPlacement,
        adPlaceType: BannerType,
        contentId: String,
        viewingTime: Long?,
        index: Int
    ): VastCommon {
        return VastCommon(
            campaignId = whenOrNull(ad.isAds, ad.adId),
            bannerId = whenOrNull(ad.isAds, ad.creativeId),
            contentId = contentId,
            sequence = whenOrNull(ad.isNotYandexAd, ad.index?.plus(1)),
            errorCode = resolveErrorCode(event, ad),
            placeName = adPlaceName,
            placeType = adPlaceType,
            position = whenOrNull(
                !adPlaceType.isSwitchProgramBanner && ad.isNotYandexAd,
                ad.timeOffset?.inWholeSeconds
            ),
            adPosition = whenOrNull(isBannerIndexedEvent(event, adPlaceType), index),
            adViewWingTime = whenOrNull(
                isBannerTimedEvent(event, adPlaceType),
                viewingTime ?: 0L
            ),
            errorText = resolveErrorText(event, ad)
        )
    }

    /**
     * Any event not listed here maps to null, which makes sendEvent skip it.
     */
    private fun LinearAdEvent.toEventName() = when (this) {
        LinearAdEvent.LINEAR_AD_LOADING_STARTED -> "DataLoadInitiated"
        LinearAdEvent.LOADED -> "VastDataLoaded"
        LinearAdEvent.START -> "VastStart"
        LinearAdEvent.FIRSTQUARTILE -> "VastFirstQuartile"
        LinearAdEvent.MIDPOINT -> "VastMidpoint"
        LinearAdEvent.THIRDQUARTILE -> "VastThirdQuartile"
        LinearAdEvent.COMPLETE -> "VastComplete"
        LinearAdEvent.SKIP -> "VastSkip"
        LinearAdEvent.PAUSE -> "VastPause"
        LinearAdEvent.RESUME -> "VastResume"
        LinearAdEvent.ERROR -> "VastError"
        LinearAdEvent.IMPRESSION -> "VastImpression"
        LinearAdEvent.CLICKTRACKING -> "VastClicked"
        else -> null
    }

    /**
     * A missing position is treated like Preroll (0); Midroll gives 1.
     */
    private fun Ad.LinearAdPosition?.toPositionCode(): Int = when (this) {
        null -> 0
        Ad.LinearAdPosition.Preroll -> 0
        Ad.LinearAdPosition.Midroll -> 1
    }

    override fun reportEvent(
        vastEvent: LinearAdEvent,
        ad: Ad,
        adPlaceName: BannerPlacement,
        adPlaceType: BannerType,
        contentId: String?,
        viewingTime: Long?,
        position: Ad.LinearAdPosition?
    ) {
        // Without a content id nothing at all is reported.
        contentId ?: return

        // Ads-type ads always use 0, whatever position was passed.
        val pos = if (ad.isAds) 0 else position.toPositionCode()

        when {
            // The branches are checked in order, so these two request events bypass the name
            // mapping and the VastCommon fields entirely.
            vastEvent == LinearAdEvent.LINEAR_AD_LOADING_STARTED && !ad.isAds && adPlaceType.isSwitchProgramBanner -> {
                statisticsSender.send(VastEvent.AdRequested(contentId, pos))
            }
            vastEvent == LinearAdEvent.LINEAR_AD_LOADING_FAILED && !ad.isAds && adPlaceType.isSwitchProgramBanner -> {
                statisticsSender.send(VastEvent.AdRequestError(contentId, pos))
            }
            else -> {
                sendEvent(vastEvent, ad, adPlaceName, adPlaceType, contentId, viewingTime, pos)
            }
        }
    }

}
