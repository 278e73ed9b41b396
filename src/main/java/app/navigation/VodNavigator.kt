/*
 * Opens the more info screen for a VOD item and sends analytics first when a source section is
 * given. `open` casts params to `VodParam`. `openVod` sends the event only when there is a source,
 * then always calls `openMoreInfo` inherited from `MoreInfoNavigator`.
 */
package app.navigation

import android.app.Activity
import app.analytics4.BaseAnalyticsEvent
import app.tv.types.ScreenSection
import app.tv.vod.VodItem
import statistics.StatisticSender

class VodNavigator(
    private val statisticSender: StatisticSender,
) : MoreInfoNavigator(), VodAction {


    override fun open(activity: Activity, params: ItemMapper.LaunchParams) {
        openVod(activity, params as VodAction.VodParam)
    }

    fun openVod(
        activity: Activity,
        param: VodAction.VodParam,
    ) {
        val section = param.source
        section?.let { sourceCard ->
            sendVodStatistic(
                ipVod = param.ipVod,
                source = sourceCard,
                gridName = param.gridName,
                collectionName = param.collectionName,
                isFromSimilars = param.isFromSimilars,
            )
        }
        openMoreInfo(activity, param.ipVod)
    }


    private fun sendVodStatistic(
        ipVod: VodItem,
        source: ScreenSection,
        gridName: String?,
        collectionName: String?,
        isFromSimilars: Boolean,
    ) {
        // A click from similars sends `SimilarMoviesFeed` with only the title and source. Any
        // other click sends `BannerVodPressed`, which also carries the grid and collection names.
        // Both events take `coverUrl` as `titleId`.
        val analyticEvent = if (isFromSimilars) {
            BaseAnalyticsEvent.SimilarMoviesFeed(
                titleId = ipVod.coverUrl,
                source = source,
            )
        } else {
            BaseAnalyticsEvent.PropertiesEvent.BannerVodPressed(
                titleId = ipVod.coverUrl,
                source = source,
                sourceName = gridName,
                collectionName = collectionName,
            )
        }
        statisticSender.send(event = analyticEvent)
    }
}
