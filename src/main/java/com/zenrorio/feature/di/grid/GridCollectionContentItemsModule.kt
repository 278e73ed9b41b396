/*
 * Koin module that wires a paginated grid screen for collection content items. Every binding uses
 * one qualifier built from the payload class's simple name, so the view model, interactor,
 * presenter, adapter and click handler are looked up together by that key. The view model pulls
 * the pagination interactor through the qualifier, and each adapter wraps the single shared card
 * presenter.
 */
package com.zenrorio.feature.di.grid

import androidx.leanback.widget.ArrayObjectAdapter
import com.zenrorio.common.Interactor
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.grid.clicks.GridItemClicked
import com.zenrorio.feature.grid.clicks.IpVodItemClicked
import com.zenrorio.feature.grid.clicks.IpVodItemClickedImpl
import com.zenrorio.feature.grid.viewmodels.FilterGridViewModel
import com.zenrorio.feature.grid.viewmodels.GridViewModel
import com.zenrorio.showcase.recommendations.IpVod
import com.zenrorio.ui.presenters.card.base.CardPresenter
import com.zenrorio.ui.presenters.card.vertical.VodFilmCardPresenter
import com.zenrorio.vod.GetCollectionContentItemsInteractorImpl
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val gridCollectionContentItemsModule = module {
    // The key is only the simple class name, so renaming the payload class changes every lookup
    // below.
    val qualifier = named(GridTypedPayload.CollectionContentPayload::class.java.simpleName)
    // Registered under the star-projected type, which the interactor's
    // get(qualifier) below resolves.
    single<Interactor.PaginationInteractor<*, *>>(qualifier) {
        GetCollectionContentItemsInteractorImpl(get())
    }
    viewModel<GridViewModel<GridTypedPayload.CollectionContentPayload>>(qualifier) {
        // Only the interactor is resolved by qualifier; the other six dependencies come from
        // unqualified definitions.
        FilterGridViewModel(
            filtersConfigurationInteractor = get(),
            interactor = get(qualifier),
            resourcesProvider = get(),
            mapPayloadToParams = get(),
            mapItemToUiItem = get(),
            logger = get(),
            connectionExceptionToString = get(),
        )
    }
    single<CardPresenter<IpVod>>(qualifier) { VodFilmCardPresenter() }
    // Factory scope gives each injection a new adapter with its own item list, while all of them
    // reuse the one presenter from the single above.
    factory<ArrayObjectAdapter>(qualifier) { ArrayObjectAdapter(get<CardPresenter<IpVod>>(qualifier)) }
    single<GridItemClicked<IpVodItemClicked.Param>>(qualifier) { IpVodItemClickedImpl(get()) }
}
