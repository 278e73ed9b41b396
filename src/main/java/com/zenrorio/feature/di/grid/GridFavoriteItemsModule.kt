/*
 * Wires the favorites grid into Koin, registering each piece under a qualifier built from the name
 * of the Favorites payload class. The view model and the adapter each look up their collaborator
 * (the interactor and the card presenter) through that same qualifier, so all the pieces of this
 * grid resolve together. The remaining view model dependencies are resolved without a qualifier.
 */
package com.zenrorio.feature.di.grid

import androidx.leanback.widget.ArrayObjectAdapter
import com.zenrorio.common.Interactor
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.grid.clicks.GridItemClicked
import com.zenrorio.feature.grid.clicks.IpVodItemClicked
import com.zenrorio.feature.grid.clicks.IpVodItemClickedImpl
import com.zenrorio.feature.grid.viewmodels.GridViewModel
import com.zenrorio.showcase.recommendations.IpVod
import com.zenrorio.ui.presenters.card.base.CardPresenter
import com.zenrorio.ui.presenters.card.vertical.VodFilmCardPresenter
import com.zenrorio.watch.favorite.gridinteractor.GetFavoritesInteractorImpl
import com.zenrorio.watch.favorite.model.FavoriteItem
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

internal val gridFavoriteItemsModule: Module = module {
    // The qualifier is a plain string, so every lookup must produce the exact same class name, or
    // Koin cannot find this binding.
    single<Interactor.PaginationInteractor<*, *>>(
        qualifier = named(
            name = GridTypedPayload.SettingItem.Favorites::class.java.name
        )
    ) {
        GetFavoritesInteractorImpl(
            favoriteGateway = get()
        )
    }
    viewModel<GridViewModel<FavoriteItem>>(
        qualifier = named(
            name = GridTypedPayload.SettingItem.Favorites::class.java.name
        )
    ) {
        // The interactor is fetched with the Favorites qualifier so this view model pages through
        // favorites rather than another grid's data.
        GridViewModel(
            interactor = get(
                named(
                    name = GridTypedPayload.SettingItem.Favorites::class.java.name
                )
            ),
            resourcesProvider = get(),
            mapPayloadToParams = get(),
            mapItemToUiItem = get(),
            logger = get(),
            connectionExceptionToString = get()
        )
    }
    // Declared as single, so one presenter instance is reused by every adapter built below.
    single<CardPresenter<IpVod>>(
        qualifier = named(
            name = GridTypedPayload.SettingItem.Favorites::class.java.name
        )
    ) {
        VodFilmCardPresenter()
    }
    // A factory returns a new adapter on each injection, so separate screens never share one item
    // list.
    factory<ArrayObjectAdapter>(
        qualifier = named(
            name = GridTypedPayload.SettingItem.Favorites::class.java.name
        )
    ) {
        ArrayObjectAdapter(
            get<CardPresenter<IpVod>>(
                named(
                    name = GridTypedPayload.SettingItem.Favorites::class.java.name
                )
            )
        )
    }
    // Single: every favorites grid gets the same click handler.
    single<GridItemClicked<IpVodItemClicked.Param>>(
        qualifier = named(
            name = GridTypedPayload.SettingItem.Favorites::class.java.name
        )
    ) {
        IpVodItemClickedImpl(
            statisticSender = get()
        )
    }
}
