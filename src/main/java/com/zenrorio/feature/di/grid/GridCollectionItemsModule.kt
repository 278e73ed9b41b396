/*
 * Registers Koin bindings for a paged grid of banner collection items. Every binding sits under
 * one qualifier, so callers must look them up with that same qualifier. The view model gets its
 * pagination interactor through it, and each adapter lookup wraps the shared card presenter in a
 * new ArrayObjectAdapter.
 */
package com.zenrorio.feature.di.grid

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.Presenter
import com.zenrorio.common.Interactor
import com.zenrorio.feature.grid.GridItemToUiItemMapper
import com.zenrorio.feature.grid.GridPayloadToParamsMapper
import com.zenrorio.feature.grid.clicks.CollectionItemClicked
import com.zenrorio.feature.grid.clicks.CollectionItemClickedImpl
import com.zenrorio.feature.grid.clicks.GridItemClicked
import com.zenrorio.feature.grid.viewmodels.GridViewModel
import com.zenrorio.showcase.collections.GetBannerCollectionItemsInteractorImpl
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.ui.presenters.card.base.CardPresenter
import com.zenrorio.ui.presenters.card.horizontal.CollectionCardPresenter
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val gridCollectionItemsModule = module {

    // The key is only the simple class name, so these definitions and any lookup elsewhere must
    // build the identical string.
    val qualifier = named(RecommendationImpl.Banner.CollectionItem::class.java.simpleName)

    single<Interactor.PaginationInteractor<*, *>>(qualifier) {
        GetBannerCollectionItemsInteractorImpl(
            showCaseGateway = get()
        )
    }

    // Only the interactor is fetched by qualifier; the mappers, logger and other dependencies come
    // from unqualified definitions.
    viewModel(qualifier) {
        GridViewModel<RecommendationImpl.Banner.CollectionItem>(
            interactor = get(qualifier),
            resourcesProvider = get(),
            mapPayloadToParams = get<GridPayloadToParamsMapper>(),
            mapItemToUiItem = get<GridItemToUiItemMapper>(),
            logger = get(),
            connectionExceptionToString = get()
        )
    }


    single<CardPresenter<RecommendationImpl>>(qualifier) {
        CollectionCardPresenter()
    }

    // This is a factory, so every lookup gets a new adapter, while the presenter inside it is the
    // one singleton.
    factory<ArrayObjectAdapter>(qualifier) {
        val presenter: Presenter =
            get<CardPresenter<RecommendationImpl>>(qualifier)
        ArrayObjectAdapter(presenter)
    }

    single<GridItemClicked<CollectionItemClicked.Param>>(qualifier) {
        CollectionItemClickedImpl(statisticSender = get())
    }

}
