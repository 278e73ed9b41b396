/*
 * Wires the grid screen for broadcast-program banner recommendations into Koin, keying every
 * binding with the simple name of RecommendationImpl.Banner.BroadCastProgram so it can coexist
 * with other grid variants. The view model pulls the qualified pagination interactor, and the
 * adapter factory wraps the qualified card presenter; both lookups must use the same qualifier
 * string as their registrations.
 */
package com.zenrorio.feature.di.grid

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.Presenter
import com.zenrorio.common.Interactor
import com.zenrorio.feature.grid.GridItemToUiItemMapper
import com.zenrorio.feature.grid.GridPayloadToParamsMapper
import com.zenrorio.feature.grid.clicks.EpgItemClicked
import com.zenrorio.feature.grid.clicks.EpgItemClickedImpl
import com.zenrorio.feature.grid.clicks.GridItemClicked
import com.zenrorio.feature.grid.viewmodels.GridViewModel
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.showcase.GetNotTypedRecommendationsInteractorImpl
import com.zenrorio.showcase.api.ShowCaseGateway
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.tv.model.CardEpgEvent
import com.zenrorio.ui.presenters.card.base.CardPresenter
import com.zenrorio.ui.presenters.card.horizontal.ProgramCardPresenterImpl
import com.zenrorio.util.Logger
import com.zenrorio.watch.mapper.ConnectionExceptionToString
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val gridBannerBroadcastProgramModule = module {
    // One interactor instance is shared by every view model resolved under this qualifier.
    single<Interactor.PaginationInteractor<*, *>>(named(RecommendationImpl.Banner.BroadCastProgram::class.java.simpleName)) {
        GetNotTypedRecommendationsInteractorImpl(get<ShowCaseGateway>())
    }
    viewModel(named(RecommendationImpl.Banner.BroadCastProgram::class.java.simpleName)) {
        GridViewModel<RecommendationImpl.Banner.BroadCastProgram>(
            get(named(RecommendationImpl.Banner.BroadCastProgram::class.java.simpleName)),
            get<ResourcesProvider>(),
            get<GridPayloadToParamsMapper>(),
            get<GridItemToUiItemMapper>(),
            get<Logger>(),
            get<ConnectionExceptionToString>()
        )
    }
    single<CardPresenter<CardEpgEvent>>(named(RecommendationImpl.Banner.BroadCastProgram::class.java.simpleName)) {
        ProgramCardPresenterImpl(get<ChannelsProvider>())
    }
    // Each request builds a fresh adapter, while the presenter inside it stays the shared
    // singleton.
    factory(named(RecommendationImpl.Banner.BroadCastProgram::class.java.simpleName)) {
        // CardPresenter<*> resolves the CardPresenter<CardEpgEvent> binding because generics are
        // erased; the cast throws ClassCastException if that presenter is not a leanback
        // Presenter.
        val presenter: Presenter = get<CardPresenter<*>>(named(RecommendationImpl.Banner.BroadCastProgram::class.java.simpleName)) as Presenter
        ArrayObjectAdapter(presenter)
    }
    single<GridItemClicked<EpgItemClicked.Param>>(named(RecommendationImpl.Banner.BroadCastProgram::class.java.simpleName)) {
        EpgItemClickedImpl(get<StatisticSender>())
    }

}
