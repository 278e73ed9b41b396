/*
 * Turns IMA SDK ads into the player's Ad model, stamping each with the ad type and linear break
 * position given at construction. SDK ads go through buildAdInfo, which converts IMA's -1
 * placeholders for duration, skip offset and pod time offset into null or a fallback, and reads
 * the click-through URL and mark. Error-only and empty Ads carry just the type and position, plus
 * an error code for the former. The cue point flow is read only through its current value at build
 * time.
 */
package ads.ima

import ads.model.Ad
import ads.model.AdMark
import app.player2.Logger2
import com.google.ads.interactivemedia.v3.api.Ad as ImaAd
import kotlinx.coroutines.flow.StateFlow
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class AdInfoFactory(
    private val adType: Ad.AdType,
    private val adBreakType: Ad.LinearAdPosition?,
    private val cuePoints: StateFlow<List<Duration>?>
) {

    companion object {
        private val TAG = AdInfoFactory::class.simpleName!!

        /**
         * A mark is built only when both description and advertiser name are non-empty, so an
         * advertiser with a blank description yields null.
         */
        private fun createMark(ad: ImaAd): AdMark? {
            val imaDescription = ad.description
            val imaAdvertiser = ad.advertiserName
            Logger2.debug(
                TAG,
                "getMarkOrNull with IMA field: description = ${ad.description}, " +
                    "advertiserName = ${ad.advertiserName}"
            )

            val mark: AdMark? = if (!imaDescription.isNullOrEmpty() && !imaAdvertiser.isNullOrEmpty()) {
                AdMark(imaAdvertiser, imaDescription)
            } else {
                null
            }
            return mark
        }
    }

    // getClickThruUrl is looked up reflectively; a failure is logged and gives null
    private fun ImaAd.readClickThroughUrl(): String? {
        val result = runCatching {
            this.javaClass.getMethod("getClickThruUrl").invoke(this) as? String
        }.onFailure {
            Logger2.error(
                TAG,
                "ClickThroughUrl getting failed!",
                it
            )
        }
        return result.getOrNull()
    }

    /**
     * adPosition is 1-based, so the first ad of a pod becomes index 0; duration and skip offset
     * are truncated to whole seconds by toLong (15.7 s becomes 15 s), and a skip offset is kept
     * only for skippable ads.
     */
    private fun ImaAd.buildAdInfo(errorCode: Int?): Ad =
        Ad(
            type = adType,
            linearAdPosition = adBreakType,
            adId = this.adId,
            creativeId = this.creativeId,
            index = this.adPodInfo.adPosition - 1,
            count = this.adPodInfo.totalAds,
            duration = this.duration.takeIf { it != -1.0 }?.let { it.toLong().toDuration(DurationUnit.SECONDS) },
            skipOffset = this.skipTimeOffset
                .takeIf { this.isSkippable && it != -1.0 }
                ?.let { it.toLong().toDuration(DurationUnit.SECONDS) },
            timeOffset =
            if (this.adPodInfo.timeOffset == -1.0) {
                // When IMA gives -1 as the pod offset, the first known cue point stands in, or
                // null while cue points are not yet known.
                cuePoints.value?.first()
            } else {
                // Unlike duration and skip offset, the pod offset keeps its fractional seconds.
                this.adPodInfo.timeOffset.toDuration(DurationUnit.SECONDS)
            },
            errorCode = errorCode,
            clickUrl = this.readClickThroughUrl(),
            mark = createMark(ad = this)
        )

    fun createAdInfo(imaAd: ImaAd): Ad {
        return imaAd.buildAdInfo(null)
    }

    /**
     * Same Ad as createAdInfo, but with the given error code attached.
     */
    fun createAdInfoForPosition(imaAd: ImaAd, errorCode: Int): Ad {
        return imaAd.buildAdInfo(errorCode)
    }

    fun createErrorAdInfo(errorCode: Int): Ad {
        return Ad(
            type = adType,
            linearAdPosition = adBreakType,
            errorCode = errorCode
        )
    }

    fun createEmptyAdInfo(): Ad {
        return Ad(
            type = adType,
            linearAdPosition = adBreakType
        )
    }
}
