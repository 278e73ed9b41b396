/*
 * Provides subclasses with one shared routine that turns a clicked IpVod item into a launch of the
 * details screen. It picks a serial or movie payload from the item's VodType. It wraps the payload
 * in a bundle through ActivityMoreInfo.newBundle. It then starts ActivityMoreInfo with that bundle
 * from the given activity.
 */
package com.zenrorio.feature.grid.clicks

import android.app.Activity
import android.content.Intent
import com.zenrorio.feature.moreinfo.ActivityMoreInfo
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload
import com.zenrorio.showcase.recommendations.IpVod
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.VodType

abstract class BaseIpVodClicked {
    protected fun onIpVodClicked(activity: Activity, item: IpVod) {
        // Episodes and serials open the serial card, everything else the movie card
        val bundle = when (item.vodType) {
            // Watch-history items are opened by their loadDataId rather than metadataId in both
            // branches, and a null name becomes an empty string.
            VodType.EPISODE, VodType.SERIAL_WITH_SEASON, VodType.SERIAL_WITHOUT_SEASON -> ActivityMoreInfo.newBundle(
                MoreInfoPayload.Serial(
                    metadataId = if (item is RecommendationImpl.WatchHistory) item.loadDataId else item.metadataId,
                    name = item.name ?: "",
                    verticalPosterUrl = item.posterUrl
                )
            )

            else -> ActivityMoreInfo.newBundle(
                MoreInfoPayload.Movie(
                    metadataId = if (item is RecommendationImpl.WatchHistory) item.loadDataId else item.metadataId,
                    name = item.name ?: "",
                    verticalPosterUrl = item.posterUrl
                )
            )
        }
        val intent = Intent(activity, ActivityMoreInfo::class.java).apply {
            putExtras(bundle)
        }
        activity.startActivity(intent)
    }
}
