/*
 * Registers the Koin bindings for the purchase grid screen. A pagination interactor built on
 * PurchaseGateway feeds a GridViewModel, which also receives the payload and item mappers, a
 * logger and a connection-error formatter. A Leanback ArrayObjectAdapter draws its cards through
 * the qualified CustomPurchaseCardPresenter, and clicks go to IpVodItemClickedImpl with a
 * StatisticSender.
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
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.ui.presenters.card.base.CardPresenter
import com.zenrorio.ui.presenters.card.vertical.CustomPurchaseCardPresenter
import com.zenrorio.util.Logger
import com.zenrorio.watch.mapper.ConnectionExceptionToString
import com.zenrorio.watch.purchase.PurchaseGateway
import com.zenrorio.watch.purchase.gridinteractors.GetPurchaseInteractorImpl
import com.zenrorio.watch.purchase.model.PurchaseItem
import org.koin.core.qualifier.named
import org.koin.dsl.module

// Every binding is qualified by the purchase payload class name so the grid screen can resolve its own set.
val gridPurchaseItemsModule = module {
    // Declared as single, so every purchase GridViewModel resolved from this module shares one
    // interactor instance and any state it holds.
    single<Interactor.PaginationInteractor<*, *>>(named(GridTypedPayload.SettingItem.Purchase::class.java.name)) {
        GetPurchaseInteractorImpl(get<PurchaseGateway>())
    }

    // A factory, so each resolution creates a fresh view model rather than reusing a previous
    // screen's one.
    factory<GridViewModel<PurchaseItem>>(named(GridTypedPayload.SettingItem.Purchase::class.java.name)) {
        GridViewModel(
            get(named(GridTypedPayload.SettingItem.Purchase::class.java.name)),
            get<ResourcesProvider>(),
            get<GridPayloadToParamsMapper>(),
            get<GridItemToUiItemMapper>(),
            get<Logger>(),
            get<ConnectionExceptionToString>()
        )
    }

    single<CardPresenter<PurchaseItem.PurchaseVod>>(named(GridTypedPayload.SettingItem.Purchase::class.java.name)) {
        CustomPurchaseCardPresenter()
    }

    // Each resolution creates a new adapter, but all of them use the single presenter bound above.
    factory<ArrayObjectAdapter>(named(GridTypedPayload.SettingItem.Purchase::class.java.name)) {
        ArrayObjectAdapter(get<CardPresenter<PurchaseItem.PurchaseVod>>(named(GridTypedPayload.SettingItem.Purchase::class.java.name)))
    }

    // Also single, so every purchase grid screen shares one click handler.
    single<GridItemClicked<IpVodItemClicked.Param>>(named(GridTypedPayload.SettingItem.Purchase::class.java.name)) {
        IpVodItemClickedImpl(get<StatisticSender>())
    }
}
