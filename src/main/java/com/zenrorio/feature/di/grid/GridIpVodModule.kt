/*
 * Registers with Koin the pieces of an IpVod grid screen, all under one qualifier: the simple name
 * of the RecommendationImpl.Banner.IpVodImpl class. A pagination interactor backed by
 * ShowCaseGateway feeds a FilterGridViewModel, whose items are shown through an ArrayObjectAdapter
 * that uses a VodFilmCardPresenter. Clicks go to a handler that reports to StatisticSender. The
 * interactor, presenter and click handler are singles and are shared, while each view model and
 * adapter is created anew on every resolution.
 */
package com.zenrorio.feature.di.grid

import androidx.leanback.widget.ArrayObjectAdapter
import com.zenrorio.common.Interactor
import com.zenrorio.feature.grid.GridItemToUiItemMapper
import com.zenrorio.feature.grid.GridPayloadToParamsMapper
import com.zenrorio.feature.grid.clicks.GridItemClicked
import com.zenrorio.feature.grid.clicks.IpVodItemClicked
import com.zenrorio.feature.grid.clicks.IpVodItemClickedImpl
import com.zenrorio.feature.grid.viewmodels.FilterGridViewModel
import com.zenrorio.feature.grid.viewmodels.GridViewModel
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.showcase.GetNotTypedRecommendationsInteractorImpl
import com.zenrorio.showcase.api.ShowCaseGateway
import com.zenrorio.showcase.recommendations.IpVod
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.ui.presenters.card.base.CardPresenter
import com.zenrorio.ui.presenters.card.vertical.VodFilmCardPresenter
import org.koin.core.qualifier.named
import org.koin.dsl.module

val gridIpVodModule = module {

    // Registered under the star-projected interface, so the view model below finds it only through
    // this same qualifier.
    single<Interactor.PaginationInteractor<*, *>>(named(RecommendationImpl.Banner.IpVodImpl::class.java.simpleName)) {
        GetNotTypedRecommendationsInteractorImpl(get<ShowCaseGateway>())
    }
    // The unqualified get() calls expect their bindings to come from other modules.
    factory<GridViewModel<IpVod>>(named(RecommendationImpl.Banner.IpVodImpl::class.java.simpleName)) {
        FilterGridViewModel<IpVod>(
            filtersConfigurationInteractor = get(),
            interactor = get(named(RecommendationImpl.Banner.IpVodImpl::class.java.simpleName)),
            resourcesProvider = get(),
            mapPayloadToParams = get<GridPayloadToParamsMapper>(),
            mapItemToUiItem = get<GridItemToUiItemMapper>(),
            logger = get(),
            connectionExceptionToString = get()
        )
    }

    single<CardPresenter<IpVod>>(qualifier = named(RecommendationImpl.Banner.IpVodImpl::class.java.simpleName)) {
        VodFilmCardPresenter()
    }
    // The binding type is inferred as ArrayObjectAdapter, and each new adapter shares the single
    // presenter.
    factory(named(RecommendationImpl.Banner.IpVodImpl::class.java.simpleName)) {
        ArrayObjectAdapter(
            get<CardPresenter<IpVod>>(
                qualifier = named(
                    RecommendationImpl.Banner.IpVodImpl::class.java.simpleName
                )
            )
        )
    }
    single<GridItemClicked<IpVodItemClicked.Param>>(named(RecommendationImpl.Banner.IpVodImpl::class.java.simpleName)) {
        IpVodItemClickedImpl(get<StatisticSender>())
    }
}
