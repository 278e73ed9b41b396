/*
 * Handles a collection tile click by optionally sending a banner-pressed statistics event and then
 * opening the collection's grid screen with the intent from getCollectionGridIntent.
 */
package com.zenrorio.feature.grid.clicks

import android.app.Activity
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.collections.StatisticGroupCollections
import com.zenrorio.proto.CollectionButtonPlace
import com.zenrorio.showcase.collections.Collection
import com.zenrorio.tools.helpers.navigation.getCollectionGridIntent

class CollectionItemClickedImpl(
    private val statisticSender: StatisticSender
) : CollectionItemClicked {

    private fun sendStatistic(item: Collection, source: CollectionButtonPlace) {
        statisticSender.sendStatistic(
            StatisticGroupCollections.CollectionsGroupWithAttributes.UiBannerCollectionPressed(
                null,
                item.name,
                source,
                null,
                null
            )
        )
    }

    override fun invoke(activity: Activity, param: CollectionItemClicked.Param) {
        // The event is sent only when a button place is given, and always before the activity
        // starts; the grid opens either way.
        param.source?.let { sendStatistic(param.collection, it) }
        activity.startActivity(param.collection.getCollectionGridIntent(activity))
    }
}
