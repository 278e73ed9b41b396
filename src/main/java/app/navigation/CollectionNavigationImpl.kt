/*
 * Opens a collection's grid screen, first recording a banner-press event when a source is
 * provided. open casts the generic parameters and delegates to openCollection.
 */
package app.navigation

import android.app.Activity
import app.analytics.collections.CollectionEvent
import app.listitem.Selectable
import app.tv.types.SelectionType
import navigation.helpers.createGridIntent
import statistics.StatisticSender

class CollectionNavigationImpl(private val statisticSender: StatisticSender) : CollectionNavigation {

    private fun sendCollectionStatistics(collection: Selectable, source: SelectionType) {
        statisticSender.send(CollectionEvent.NamedCollectionEvent.BannerPressedEvent(null, collection.name, source, null, null))
    }

    override fun open(activity: Activity, params: ItemMapper.LaunchParams) {
        // Any other LaunchParams type throws ClassCastException here.
        val collectionParam = (params as CollectionNavigation.Param)
        openCollection(activity, collectionParam)
    }

    fun openCollection(activity: Activity, param: CollectionNavigation.Param) {
        // statistics
        param.source?.let { sendCollectionStatistics(param.collection, it) }

        activity.startActivity(param.collection.createGridIntent(context = activity))
    }
}
