/*
 * Registers with Koin the parts of a grid screen for channel banner recommendations: a paging
 * interactor, a view model, a card presenter, a list adapter and a click handler. Every definition
 * uses one qualifier, the simple class name of RecommendationImpl.Banner.Channel. The view model
 * and adapter look up the interactor and presenter by that qualifier, so the names must match.
 */
package com.zenrorio.feature.di.grid

import androidx.leanback.widget.ArrayObjectAdapter
import com.zenrorio.common.Interactor
import com.zenrorio.feature.grid.clicks.ChannelItemClicked
import com.zenrorio.feature.grid.clicks.ChannelItemClickedImpl
import com.zenrorio.feature.grid.clicks.GridItemClicked
import com.zenrorio.feature.grid.viewmodels.GridViewModel
import com.zenrorio.showcase.GetNotTypedRecommendationsInteractorImpl
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.tv.model.ChannelIds
import com.zenrorio.ui.presenters.card.base.CardPresenter
import com.zenrorio.ui.presenters.card.horizontal.ChannelCardPresenter
import org.koin.core.qualifier.named
import org.koin.dsl.module

val gridBannerChannelModule = module {
    // Koin keys definitions by type plus qualifier, so reusing one name across these different
    // types does not clash.
    single<Interactor.PaginationInteractor<*, *>>(
        named(RecommendationImpl.Banner.Channel::class.java.simpleName)
    ) {
        GetNotTypedRecommendationsInteractorImpl(
            showCaseGateway = get(),
        )
    }

    // A factory builds a new view model for each request, but every one receives the same shared
    // interactor.
    factory(named(RecommendationImpl.Banner.Channel::class.java.simpleName)) {
        GridViewModel<RecommendationImpl.Banner.Channel>(
            interactor = get(named(RecommendationImpl.Banner.Channel::class.java.simpleName)),
            resourcesProvider = get(),
            mapPayloadToParams = get(),
            mapItemToUiItem = get(),
            logger = get(),
            connectionExceptionToString = get()
        )
    }

    single<CardPresenter<ChannelIds>>(named(RecommendationImpl.Banner.Channel::class.java.simpleName)) {
        ChannelCardPresenter(
            channelsProvider = get(),
        )
    }

    // Each adapter is new but wraps the single shared channel card presenter.
    factory(named(RecommendationImpl.Banner.Channel::class.java.simpleName)) {
        ArrayObjectAdapter(get<CardPresenter<ChannelIds>>(named(RecommendationImpl.Banner.Channel::class.java.simpleName)))
    }

    single<GridItemClicked<ChannelItemClicked.Param>>(named(RecommendationImpl.Banner.Channel::class.java.simpleName)) {
        ChannelItemClickedImpl(
            channelsProvider = get(),
            statisticSender = get(),
            ipTvPlayerStatisticsManager = get()
        )
    }
}
