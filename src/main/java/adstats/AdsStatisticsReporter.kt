/*
 * Declares one call that reports a linear ad's VAST event together with its ad place and content.
 */
package adstats

import ads.model.Ad
import ads.model.LinearAdEvent
import app.tv.types.BannerPlacement
import app.tv.types.BannerType

/** Reports the ads' VAST events to the statistics (ads.vaststats.VastStatisticsReporter). */
interface AdsStatisticsReporter {
    /**
     * The content id, viewing time and position may be null.
     */
    fun reportEvent(
        vastEvent: LinearAdEvent,
        ad: Ad,
        adPlaceName: BannerPlacement,
        adPlaceType: BannerType,
        contentId: String?,
        viewingTime: Long?,
        position: Ad.LinearAdPosition?
    )
}
