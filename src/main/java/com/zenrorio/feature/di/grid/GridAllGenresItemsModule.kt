/*
 * Registers Koin definitions for the all-genres grid screen, each keyed by the simple class name
 * of GridTypedPayload.AllGenresPayload. Koin tells them apart by declared type plus that
 * qualifier, so the casts below set the type each one is found under. The interactor, card
 * presenter and click handler are singletons. Each request for the view model or adapter builds a
 * new one, which reuses those shared instances.
 */
package com.zenrorio.feature.di.grid

import androidx.leanback.widget.ArrayObjectAdapter
import com.zenrorio.common.Interactor
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.grid.clicks.GenreItemClicked
import com.zenrorio.feature.grid.clicks.GenreItemClickedImpl
import com.zenrorio.feature.grid.clicks.GridItemClicked
import com.zenrorio.feature.grid.viewmodels.GridViewModel
import com.zenrorio.ui.presenters.card.base.CardPresenter
import com.zenrorio.ui.presenters.card.vertical.GenreVodCardPresenter
import com.zenrorio.vod.api.VodGateWay
import com.zenrorio.vod.genres.GetAllGenresItemsInteractorImpl
import com.zenrorio.vod.model.GenrePosition
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

val gridAllGenresItemsModule: Module = module {
    single(named(GridTypedPayload.AllGenresPayload::class.java.simpleName)) {
        // The cast registers it as PaginationInteractor<*, *>, so a lookup for that type with this
        // qualifier returns it.
        GetAllGenresItemsInteractorImpl(get<VodGateWay>()) as Interactor.PaginationInteractor<*, *>
    }

    factory(named(GridTypedPayload.AllGenresPayload::class.java.simpleName)) {
        GridViewModel<GridTypedPayload.AllGenresPayload>(
            interactor = get(named(GridTypedPayload.AllGenresPayload::class.java.simpleName)),
            resourcesProvider = get(),
            mapPayloadToParams = get(),
            mapItemToUiItem = get(),
            logger = get(),
            connectionExceptionToString = get(),
        )
    }

    single(named(GridTypedPayload.AllGenresPayload::class.java.simpleName)) {
        GenreVodCardPresenter() as CardPresenter<GenrePosition>
    }

    factory(named(GridTypedPayload.AllGenresPayload::class.java.simpleName)) {
        // Each new adapter gets the single presenter registered above, because the requested type
        // and qualifier match that cast.
        ArrayObjectAdapter(get<CardPresenter<GenrePosition>>(named(GridTypedPayload.AllGenresPayload::class.java.simpleName)))
    }

    single(named(GridTypedPayload.AllGenresPayload::class.java.simpleName)) {
        GenreItemClickedImpl() as GridItemClicked<GenreItemClicked.Param>
    }
}
