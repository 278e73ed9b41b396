package com.zenrorio.feature.grid

import app.analytics3.ScreenSource
import app.epg.model.ScheduledItem
import app.grid.RecommendationsGridSource
import app.listitem.Selectable
import app.navigation.ChannelNavigation
import app.navigation.CollectionNavigation
import app.navigation.EpgLaunchContract
import app.navigation.GenreGridParam
import app.navigation.ItemMapper
import app.navigation.ServiceContentParam
import app.navigation.ServicePackageParam
import navigation.SingleItemToSerialContentMapper
import app.navigation.VodAction
import app.navigation.WatchHistoryNavigation
import subscriptions.ServiceContentItem
import app.search3.SearchItem.SearchBroadcast
import app.tv.types.ScreenSection
import app.tv.types.SelectionType
import app.tv.vod.VodItem
import app.vod.collection.VodCollectionContentItem
import com.zenrorio.showcase.recommendations.RecommendationImpl
import androidx.activity.result.ActivityResultLauncher
import kotlinx.coroutines.CoroutineScope
import catalog.GenreItem

class GridPresenterFactory : RecommendationsGridSource {

    /**
     * Maps a grid item to the parameters used to open it. An item of any unlisted type yields
     * null.
     */
    override fun createItemPresenter(
        anyItem: Any,
        payload: GridTypedPayload,
        coroutineScope: CoroutineScope,
        source: ScreenSection,
        launcher: ActivityResultLauncher,
    ): ItemMapper.LaunchParams? {
        // Branches are tested top to bottom, so an item matching several types takes the first;
        // Selectable is checked before WatchHistory, ScheduledItem and the VOD types. A VodItem
        // shows full information only under a MoreInfo.VodItem payload.
        return when (anyItem) {
            is RecommendationImpl.FavoriteChannel ->
                ChannelNavigation.ChannelParam(
                    channel = anyItem.channel,
                    source = ScreenSource.GRID_SCREEN.id,
                    header = payload.title
                )

            is RecommendationImpl.Banner.ChannelItem -> ChannelNavigation.ChannelParam(
                channel = anyItem.channel,
                source = ScreenSource.GRID_SCREEN.id,
                header = payload.title
            )

            is Selectable -> CollectionNavigation.CollectionParam(
                item = anyItem,
                selectionType = SelectionType.SELECTION_GRID
            )

            is RecommendationImpl.WatchHistory -> WatchHistoryNavigation.WatchHistoryParam(
                item = anyItem,
                scope = coroutineScope,
                activityResultLauncher = launcher
            )

            is ScheduledItem -> EpgLaunchContract.EpgLaunchParams(
                scheduledItem = anyItem,
                source = ScreenSource.GRID_SCREEN.id,
                header = payload.title
            )

            is VodCollectionContentItem -> VodAction.VodParam(
                item = anyItem,
                screenSection = source,
                header = payload.title
            )

            is VodItem -> VodAction.VodParam(
                item = anyItem,
                screenSection = source,
                header = payload.title,
                showFullInformation = (payload is GridTypedPayload.MoreInfo.VodItem)
            )

            is ServiceContentItem -> (payload as? GridTypedPayload.ServiceContent)?.let {
                // Needs a ServiceContent payload. With any other payload this yields null, so the
                // item opens nothing.
                ServiceContentParam(it, anyItem)
            }

            is SearchBroadcast -> {
                SingleItemToSerialContentMapper(anyItem)
            }

            is GenreItem -> (payload as? GridTypedPayload.AllGenresPayload)?.let {
                // Only an AllGenresPayload supplies isSerial. With any other payload this yields
                // null.
                GenreGridParam(
                    genreItem = anyItem,
                    isSerial = it.isSerial
                )
            }

            is RecommendationImpl.Banner.ServicePackageItem -> {
                ServicePackageParam(anyItem, launcher)
            }

            else -> null
        }
    }
}
