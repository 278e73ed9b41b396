/*
 * Converts an ads SDK VideoAd into the app's Ad model, either clean or carrying an error text. It
 * also builds bare placeholder Ads when no SDK ad exists. Both SDK entry points share one private
 * conversion, so the pod index and durations are derived in one place.
 */
package ads.instream.impl

import ads.model.Ad
import ads.model.Ad.AdType
import ads.model.Ad.LinearAdPosition
import com.yandex.mobile.ads.video.playback.model.VideoAd
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal object LinearAdMapper {
    fun mapAd(yandexAd: VideoAd, linearAdPosition: LinearAdPosition): Ad {
        return yandexAd.toAd(linearAdPosition, null)
    }

    fun mapAdWithError(yandexAd: VideoAd, linearAdPosition: LinearAdPosition, errorText: String): Ad {
        return yandexAd.toAd(linearAdPosition, errorText)
    }

    /**
     * Only type and position are set; every other Ad field keeps its default.
     */
    fun createPlaceholderAd(type: AdType, position: LinearAdPosition): Ad {
        return Ad(
            type = type,
            linearAdPosition = position,
        )
    }

    /**
     * adPosition is 1-based and index is 0-based, so the second ad of three gives index 1, count
     * 3. Milliseconds become Duration. skipOffset stays null when the SDK reports no skip info.
     */
    private fun VideoAd.toAd(linearAdPosition: LinearAdPosition, errorText: String?): Ad {
        return Ad(
            type = AdType.Yandex,
            linearAdPosition = linearAdPosition,
            index = adPodInfo.adPosition - 1,
            count = adPodInfo.adsCount,
            duration = duration.toDuration(DurationUnit.MILLISECONDS),
            skipOffset = skipInfo?.skipOffset?.toDuration(DurationUnit.MILLISECONDS),
            errorText = errorText
        )
    }
}
