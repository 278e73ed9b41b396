/*
 * Koin module that wires the catchup grid screen: a pagination interactor backed by VodApiGateway,
 * a GridViewModel, a card presenter, an adapter and a click handler, all registered under one
 * shared qualifier. The view model resolves its interactor through that qualifier, and each
 * adapter gets the singleton presenter.
 */
package com.zenrorio.feature.di.grid

import androidx.leanback.widget.ArrayObjectAdapter
import com.zenrorio.common.Interactor
import com.zenrorio.feature.grid.GridItemToUiItemMapper
import com.zenrorio.feature.grid.GridPayloadToParamsMapper
import com.zenrorio.feature.grid.clicks.EpgItemClicked
import com.zenrorio.feature.grid.clicks.EpgItemClickedImpl
import com.zenrorio.feature.grid.clicks.GridItemClicked
import com.zenrorio.feature.grid.viewmodels.GridViewModel
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.showcase.GetVodCatchupItemsInteractorImpl
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.ui.presenters.card.base.CardPresenter
import com.zenrorio.ui.presenters.card.horizontal.CatchupCardPresenterImpl
import com.zenrorio.util.Logger
import com.zenrorio.vod.VodApiGateway
import com.zenrorio.watch.mapper.ConnectionExceptionToString
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val gridVodScreenCatchupModule = module {

    // The qualifier is the class's simple name, so lookups must use this same name to reach these
    // definitions.
    val qualifier = named(RecommendationImpl.Film.Catchup::class.java.simpleName)

    // Bound as a star-projected PaginationInteractor so the view model's get(qualifier) can match
    // it by type and name.
    single<Interactor.PaginationInteractor<*, *>>(qualifier = qualifier) {
        GetVodCatchupItemsInteractorImpl(get<VodApiGateway>())
    }

    viewModel(qualifier) {
        GridViewModel<RecommendationImpl.Film.Catchup>(
            get(qualifier),
            get<ResourcesProvider>(),
            get<GridPayloadToParamsMapper>(),
            get<GridItemToUiItemMapper>(),
            get<Logger>(),
            get<ConnectionExceptionToString>()
        )
    }

    single<CardPresenter<RecommendationImpl.Film.Catchup>>(qualifier) { CatchupCardPresenterImpl() }

    // A factory gives each request a fresh adapter, while all of them share the one presenter
    // singleton.
    factory<ArrayObjectAdapter>(qualifier) {
        ArrayObjectAdapter(
            get<CardPresenter<RecommendationImpl.Film.Catchup>>(
                qualifier
            )
        )
    }

    single <GridItemClicked<EpgItemClicked.Param>> (qualifier){EpgItemClickedImpl(get<StatisticSender>())}
}
