package app.navigation

import android.app.Activity
import android.content.Intent
import app.tv.vod.VodItem
import com.zenrorio.feature.moreinfo.ActivityMoreInfo
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.VodType

abstract class MoreInfoNavigator {
    protected fun openMoreInfo(activity: Activity, item: VodItem) {
        // Watch-history entries are keyed by their resolved serial id; every other item passes its
        // coverUrl as the id.
        val id = if (item is RecommendationImpl.WatchHistory) item.loadDataId else item.coverUrl
        // serial types open the serial card, everything else (including no type) the movie card
        val payload = when (item.type2) {
            VodType.SERIAL_WITHOUT_SEASON,
            VodType.SERIAL_WITH_SEASON,
            VodType.EPISODE -> MoreInfoPayload.Serial(id, item.name ?: "", item.posterUrl)
            else -> MoreInfoPayload.Movie(id, item.name ?: "", item.posterUrl)
        }

        // The payload reaches ActivityMoreInfo only through these extras, with a null name already
        // turned into an empty string.
        val bundle = ActivityMoreInfo.newBundle(payload)
        val intent = Intent(activity, ActivityMoreInfo::class.java)
        intent.putExtras(bundle)

        activity.startActivity(intent)
    }
}
