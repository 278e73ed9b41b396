/*
 * Base for navigators that open the more-info screen for a VOD item or a watch-history entry. Both
 * protected overloads reduce their input to id, type, name and poster. The private overload then
 * picks a serial or movie payload, bundles it, and starts ActivityMoreInfo.
 */
package app.navigation

import android.app.Activity
import android.content.Intent
import app.tv.vod.VodItem
import com.zenrorio.feature.moreinfo.ActivityMoreInfo
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.VodType

abstract class MoreInfoNavigator {
    protected fun openMoreInfo(activity: Activity, item: VodItem) =
        openMoreInfo(activity, item.coverUrl, item.type, item.name, item.posterUrl)

    protected fun openMoreInfo(activity: Activity, item: RecommendationImpl.WatchHistory) =
        openMoreInfo(activity, item.loadDataId, item.vodType, item.name, item.posterUrl)

    /**
     * A null name becomes an empty string in either payload, while id and poster pass through as
     * given, null included.
     */
    private fun openMoreInfo(activity: Activity, id: String?, type: VodType?, name: String?, posterUrl: String?) {
        // serial types open the serial card, everything else (including no type) the movie card
        val payload = when (type) {
            VodType.SERIAL_WITHOUT_SEASON,
            VodType.SERIAL_WITH_SEASON,
            VodType.EPISODE -> MoreInfoPayload.Serial(id, name ?: "", posterUrl)
            else -> MoreInfoPayload.Movie(id, name ?: "", posterUrl)
        }

        // The payload reaches the screen as intent extras built by ActivityMoreInfo.newBundle.
        val bundle = ActivityMoreInfo.newBundle(payload)
        val intent = Intent(activity, ActivityMoreInfo::class.java)
        intent.putExtras(bundle)

        activity.startActivity(intent)
    }
}
