/*
 * Registers the watch-history grid's dependencies with Koin, each under a qualifier equal to the
 * JVM name of GridTypedPayload.SettingItem.WatchHistory, so lookups keyed by that payload class
 * find them. The pagination interactor, card presenter and click handler are singletons, while the
 * view model and adapter are built anew on each request. Because the module is not created at
 * start, nothing here is built until first requested.
 */
package com.zenrorio.feature.di.grid

import androidx.leanback.widget.ArrayObjectAdapter
import com.zenrorio.common.Interactor
import com.zenrorio.feature.grid.GridItemToUiItemMapper
import com.zenrorio.feature.grid.GridPayloadToParamsMapper
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.grid.clicks.GridItemClicked
import com.zenrorio.feature.grid.clicks.IpVodItemClicked
import com.zenrorio.feature.grid.clicks.IpVodItemClickedImpl
import com.zenrorio.feature.grid.viewmodels.GridViewModel
import com.zenrorio.feature.grid.viewmodels.WatchHistoryGridViewModel
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.vod.serials.mapping.EpisodeToEpisodeNameMapper
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.ui.presenters.card.base.CardPresenter
import com.zenrorio.ui.presenters.card.vertical.WatchHistoryCardPresenter
import com.zenrorio.util.Logger
import com.zenrorio.watch.history.WatchHistoryGateway
import com.zenrorio.watch.history.WatchHistoryItem
import com.zenrorio.watch.history.gridinteractors.GetWatchHistoryInteractorImpl
import com.zenrorio.watch.mapper.ConnectionExceptionToString
import org.koin.core.qualifier.named
import org.koin.dsl.module

val gridWatchHistoryModule = module(createdAtStart = false) {
    single<Interactor.PaginationInteractor<*, *>>(
        named(GridTypedPayload.SettingItem.WatchHistory::class.java.name)
    ) {
        GetWatchHistoryInteractorImpl(get<WatchHistoryGateway>())
    }

    // A factory binding, so each request gets a new view model and no instance is shared between
    // screens.
    factory<GridViewModel<WatchHistoryItem>>(
        named(GridTypedPayload.SettingItem.WatchHistory::class.java.name)
    ) {
        // The second argument is resolved by qualifier alone, with its type inferred from this
        // constructor's parameter, so changing that parameter's type changes which binding must
        // exist.
        WatchHistoryGridViewModel(
            get<WatchHistoryGateway>(),
            get(
                named(GridTypedPayload.SettingItem.WatchHistory::class.java.name)
            ),
            get<ResourcesProvider>(),
            get<GridPayloadToParamsMapper>(),
            get<GridItemToUiItemMapper>(),
            get<Logger>(),
            get<ConnectionExceptionToString>(),
        )
    }

    single<CardPresenter<WatchHistoryItem>>(
        named(GridTypedPayload.SettingItem.WatchHistory::class.java.name)
    ) {
        WatchHistoryCardPresenter(
            get<EpisodeToEpisodeNameMapper>()
        )
    }

    // Each request builds a new adapter, but all of them wrap the same singleton card presenter.
    factory<ArrayObjectAdapter>(named(GridTypedPayload.SettingItem.WatchHistory::class.java.name)) {
        ArrayObjectAdapter(
            get<CardPresenter<WatchHistoryItem>>(
                named(GridTypedPayload.SettingItem.WatchHistory::class.java.name)
            )
        )
    }

    // A singleton, so one IpVodItemClickedImpl and its StatisticSender serve every watch-history
    // grid.
    single<GridItemClicked<IpVodItemClicked.Param>>(
        named(GridTypedPayload.SettingItem.WatchHistory::class.java.name)
    ) {
        IpVodItemClickedImpl(
            get<StatisticSender>()
        )
    }
}
