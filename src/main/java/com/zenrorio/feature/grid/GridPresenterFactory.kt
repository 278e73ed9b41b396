/*
 * Decides what opening a grid item launches. It matches the clicked item's runtime type and builds
 * navigation parameters for a channel, collection, watch history entry, EPG event, VOD title,
 * service content, search broadcast, genre or service package. The current grid's payload supplies
 * the grid title for analytics and, for some item types, gates the branch or adds data. Items of
 * no listed type, and branches whose needed data is missing, give null, meaning nothing is
 * launched.
 */
package com.zenrorio.feature.grid

import com.zenrorio.proto.events.IpTvEventActions.UiSource as ScreenSource
import app.epg.model.Channel2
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
import app.navigation.SingleItemToSerialContentMapper
import app.navigation.VodAction
import app.navigation.WatchHistoryNavigation
import com.zenrorio.feature.services.presenter.ServiceImageTextItem as ServiceContentItem
import app.search3.SearchItem.SearchBroadcast
import app.tv.types.ScreenSection
import app.tv.types.SelectionType
import app.tv.vod.VodItem
import app.vod.collection.VodCollectionContentItem
import com.zenrorio.showcase.recommendations.RecommendationImpl
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import kotlinx.coroutines.CoroutineScope
import com.zenrorio.vod.model.GenrePosition as GenreItem

class GridPresenterFactory : RecommendationsGridSource {

    /**
     * Channel and EPG branches report the fixed grid-screen source id, while VOD branches forward
     * the caller's section unchanged. A channel banner item must hold a Channel2, because the cast
     * throws for any other channel type.
     */
    override fun createItemPresenter(
        anyItem: Any,
        payload: GridTypedPayload,
        coroutineScope: CoroutineScope,
        source: ScreenSection,
        launcher: ActivityResultLauncher<Intent>,
    ): ItemMapper.LaunchParams? {
        // Branches are tested top to bottom, so an item matching several types takes the first;
        // Selectable is checked before WatchHistory, ScheduledItem and the VOD types. A VodItem
        // counts as opened from the similar films only under a MoreInfo.VodItem payload.
        return when (anyItem) {
            is RecommendationImpl.FavoriteChannel -> anyItem.channel?.let {
                // A favorite channel without a channel gives null, so nothing is launched.
                ChannelNavigation.Param(
                    channel = it,
                    source = ScreenSource.GRID_SCREEN.id,
                    gridName = payload.title
                )
            }

            is RecommendationImpl.Banner.ChannelItem -> ChannelNavigation.Param(
                channel = anyItem.channel as Channel2,
                source = ScreenSource.GRID_SCREEN.id,
                gridName = payload.title
            )

            is Selectable -> CollectionNavigation.Param(
                collection = anyItem,
                source = SelectionType.SELECTION_GRID
            )

            is RecommendationImpl.WatchHistory -> WatchHistoryNavigation.Param(
                watchHistory = anyItem,
                coroutineScope = coroutineScope,
                activityLauncher = launcher
            )

            is ScheduledItem -> EpgLaunchContract.EpgLaunchParams(
                epgEvent = anyItem,
                source = ScreenSource.GRID_SCREEN.id,
                gridName = payload.title
            )

            is VodCollectionContentItem -> VodAction.VodParam(
                ipVod = object : VodItem {
                    // Adapts a collection content item to VodItem. A null name, poster URL or
                    // metadata id becomes an empty string, while the monetization label, position
                    // and type pass through as they are. This branch never sets the similar-films
                    // flag.
                    override val coverUrl = anyItem.metadataId.orEmpty()
                    override val name = anyItem.name.orEmpty()
                    override val monetizationLabel = anyItem.monetizationLabel
                    override val position = anyItem.position
                    override val posterUrl = anyItem.posterUrl.orEmpty()
                    override val type = anyItem.vodType
                },
                source = source,
                gridName = payload.title
            )

            is VodItem -> VodAction.VodParam(
                ipVod = anyItem,
                source = source,
                gridName = payload.title,
                isFromSimilars = (payload is GridTypedPayload.MoreInfo.VodItem)
            )

            is ServiceContentItem -> (payload as? GridTypedPayload.ServiceContent)?.let {
                // Service content items open only from a ServiceContent payload, which is handed
                // over together with the item. Under any other payload the result is null.
                ServiceContentParam(it, anyItem)
            }

            is SearchBroadcast -> {
                // A search broadcast is wrapped as it is, with no grid title or source attached.
                SingleItemToSerialContentMapper(anyItem)
            }

            is GenreItem -> (payload as? GridTypedPayload.AllGenresPayload)?.let {
                // A genre opens its own grid carrying the all-genres payload's serial flag, so a
                // serial genre list leads to serial grids. Under any other payload the result is
                // null.
                GenreGridParam(
                    genrePosition = anyItem,
                    isSerial = it.isSerial
                )
            }

            is RecommendationImpl.Banner.ServicePackageItem -> {
                // The service package flow gets the activity-result launcher, as the watch history
                // branch does.
                ServicePackageParam(anyItem, launcher)
            }

            else -> null
        }
    }
}
