package com.zenrorio.feature.grid

import com.zenrorio.feature.grid.clicks.ChannelItemClicked
import com.zenrorio.feature.grid.clicks.CollectionItemClicked
import com.zenrorio.feature.grid.clicks.MelneNiaItemClicked
import com.zenrorio.feature.grid.clicks.EpgItemClicked
import com.zenrorio.feature.grid.clicks.GenreItemClicked
import com.zenrorio.feature.grid.clicks.GridItemClicked
import com.zenrorio.feature.grid.clicks.IpVodItemClicked
import com.zenrorio.feature.grid.clicks.ProgramGroupItemClicked
import com.zenrorio.feature.grid.clicks.ServiceItemClicked
import com.zenrorio.feature.services.presenter.ServiceImageTextItem
import com.zenrorio.proto.ButtonPlace
import com.zenrorio.proto.CollectionButtonPlace
import com.zenrorio.proto.events.IpTvEventActions
import com.zenrorio.search.model.SearchCardObject
import com.zenrorio.showcase.collections.Collection
import com.zenrorio.showcase.recommendations.IpVod
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.tv.model.ChannelIds
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.vod.model.GenrePosition
import com.zenrorio.vod.model.collection.VodCollectionContentItemImpl
import kotlinx.coroutines.CoroutineScope

class ClickItemParamsMapperImpl : ClickItemParamsMapper {

    override operator fun invoke(
        anyItem: Any,
        payload: GridTypedPayload,
        coroutineScope: CoroutineScope,
        source: ButtonPlace
    ): GridItemClicked.Param? {
        // Branch order matters: the first matching type wins. Items of any type not listed give
        // null, so the click does nothing.
        return when (anyItem) {
            is ChannelIds -> {
                // Channel and EPG clicks always report the grid screen as source and ignore the
                // caller's source. The payload title goes in as gridName.
                ChannelItemClicked.Param(anyItem,
                    source = IpTvEventActions.UiSource.GRID_SCREEN.id, gridName = payload.title)
            }
            is Collection -> {
                CollectionItemClicked.Param(anyItem, CollectionButtonPlace.SELECTION_GRID)
            }
            is RecommendationImpl.WatchHistory -> {
                MelneNiaItemClicked.Param(anyItem, coroutineScope)
            }
            is EpgEvent -> {
                EpgItemClicked.Param(anyItem, source = IpTvEventActions.UiSource.GRID_SCREEN.id,
                    gridName = payload.title)
            }
            is VodCollectionContentItemImpl -> {
                // Must stay above the IpVod branch, which would otherwise take these items. The
                // cast throws if the item is not an IpVod. No isFromSimilars flag is passed
                // here.
                IpVodItemClicked.Param(anyItem as IpVod, source, gridName = payload.title)
            }
            is IpVod -> {
                // isFromSimilars is true only when the grid was opened with a MoreInfo.VodItem
                // payload.
                IpVodItemClicked.Param(anyItem, source, gridName = payload.title, isFromSimilars = payload is GridTypedPayload.MoreInfo.VodItem)
            }
            is ServiceImageTextItem ->
                (payload as? GridTypedPayload.ServiceContent)?.let {
                    // Gives null when the payload is not ServiceContent, since the params need
                    // that payload.
                    ServiceItemClicked.Param(it, anyItem)
                }
            is SearchCardObject.SearchEpg -> {
                ProgramGroupItemClicked.Param(anyItem)
            }

            is GenrePosition -> {
                (payload as? GridTypedPayload.AllGenresPayload)?.let {
                    // Gives null unless the payload is AllGenresPayload, which supplies isSerial.
                    GenreItemClicked.Param(anyItem , it.isSerial)
                }
            }

            else ->  null
        }
    }
}
