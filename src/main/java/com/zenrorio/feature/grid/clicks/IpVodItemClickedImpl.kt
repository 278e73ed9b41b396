/*
 * Handles a click on a recommendation VOD item. If the parameter names a source button place, it
 * first sends one statistics event. It then hands the item to the inherited onIpVodClicked to
 * navigate.
 */
package com.zenrorio.feature.grid.clicks

import android.app.Activity
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.vod.StatisticGroupVod
import com.zenrorio.proto.ButtonPlace
import com.zenrorio.showcase.recommendations.IpVod

class IpVodItemClickedImpl(private val statisticSender: StatisticSender) : BaseIpVodClicked(),
    IpVodItemClicked {

    /**
     * The similars flag picks the event: a similar item reports only its metadata id and source,
     * while the others also carry the collection and grid names.
     */
    private fun sendStatistic(
        item: IpVod,
        source: ButtonPlace,
        gridName: String?,
        collectionName: String?,
        similiar: Boolean
    ) {
        (if (similiar) {
            StatisticGroupVod.SimiliarItem(
                item.metadataId,
                source
            )
        } else {
            StatisticGroupVod.VodGroupWithAttributes.UiBannerVod(
                source,
                item.metadataId,
                collectionName = collectionName,
                sourceName = gridName
            )
        }).let {
            statisticSender.sendStatistic(it)
        }
    }

    override fun invoke(activity: Activity, param: IpVodItemClicked.Param) {
        // Without a source no event is sent, but navigation below still runs.
        param.source?.let { source ->
            sendStatistic(
                param.ipVod,
                source,
                param.gridName,
                param.collectionName,
                param.isFromSimilars
            )
        }
        onIpVodClicked(activity, param.ipVod)
    }
}
