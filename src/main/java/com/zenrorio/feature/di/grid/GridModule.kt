/*
 * Registers with Koin the grid screens for two content kinds, personal recommendations and VOD
 * collections. Each kind gets a pagination interactor, a GridViewModel, a card presenter, an
 * adapter factory and a click handler, all under one qualifier built from a class simple name. A
 * caller that resolves every piece with the same qualifier therefore gets a matching set. The
 * mappers carry no qualifier and are shared by both kinds.
 */
package com.zenrorio.feature.di.grid

import androidx.leanback.widget.ArrayObjectAdapter
import com.zenrorio.common.Interactor
import com.zenrorio.feature.grid.ClickItemParamsMapper
import com.zenrorio.feature.grid.ClickItemParamsMapperImpl
import com.zenrorio.feature.grid.GridItemToUiItemMapper
import com.zenrorio.feature.grid.GridItemToUiItemMapperImpl
import com.zenrorio.feature.grid.GridPayloadToParamsMapper
import com.zenrorio.feature.grid.GridPayloadToParamsMapperImpl
import com.zenrorio.feature.grid.clicks.CollectionItemClicked
import com.zenrorio.feature.grid.clicks.CollectionItemClickedImpl
import com.zenrorio.feature.grid.clicks.GridItemClicked
import com.zenrorio.feature.grid.clicks.IpVodItemClicked
import com.zenrorio.feature.grid.clicks.IpVodItemClickedImpl
import com.zenrorio.feature.grid.viewmodels.GridViewModel
import com.zenrorio.feature.home.mapper.RecommendationsArrowNextToGridTypedPayloadMapper
import com.zenrorio.feature.home.mapper.RecommendationsArrowNextToGridTypedPayloadMapperImpl
import com.zenrorio.showcase.GetVodCollectionsInteractorImpl
import com.zenrorio.showcase.model.PositionRowImpl
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.showcase.recommendations.RecommendationImpl.PersonalRecommendations
import com.zenrorio.showcase.recommendations.RecommendationImpl.VodCollection
import com.zenrorio.showcase.recommendations.personal.GetPersonalRecommendationsInteractorImpl
import com.zenrorio.ui.presenters.card.base.CardPresenter
import com.zenrorio.ui.presenters.card.horizontal.CollectionCardPresenter
import com.zenrorio.ui.presenters.card.vertical.PersonalRecommendationsCardPresenter
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val gridModule = module {
    // The qualifier is the runtime simple name of the class, so every lookup must build it the
    // same way, and renaming the class changes the key.
    single<Interactor.PaginationInteractor<*, *>>(named(PersonalRecommendations::class.java.simpleName)) {
        GetPersonalRecommendationsInteractorImpl(
            gateway = get()
        )
    }
    single<Interactor.PaginationInteractor<*, *>>(named(VodCollection::class.java.simpleName)) {
        GetVodCollectionsInteractorImpl(
            showCaseGateWay = get()
        )
    }
    // The interactor is found by qualifier, while resources, mappers, logger and exception
    // formatter are resolved by type alone and must each have exactly one unqualified definition.
    viewModel(named(PersonalRecommendations::class.java.simpleName)) {
        GridViewModel<PersonalRecommendations>(
            interactor = get(named(PersonalRecommendations::class.java.simpleName)),
            resourcesProvider = get(),
            mapPayloadToParams = get(),
            mapItemToUiItem = get(),
            logger = get(),
            connectionExceptionToString = get()
        )
    }
    // The qualifier names VodCollection, but the view model's type argument is
    // PositionRowImpl.VodCollectionRow.
    viewModel(named(VodCollection::class.java.simpleName)) {
        GridViewModel<PositionRowImpl.VodCollectionRow>(
            interactor = get(named(VodCollection::class.java.simpleName)),
            resourcesProvider = get(),
            mapPayloadToParams = get(),
            mapItemToUiItem = get(),
            logger = get(),
            connectionExceptionToString = get()
        )
    }
    single<CardPresenter<PersonalRecommendations>>(named(PersonalRecommendations::class.java.simpleName)) {
        PersonalRecommendationsCardPresenter()
    }
    single<CardPresenter<RecommendationImpl>>(named(VodCollection::class.java.simpleName)) {
        CollectionCardPresenter()
    }
    // A factory builds a new adapter on each request, so each grid owns its own item list while
    // sharing the single presenter.
    factory(named(PersonalRecommendations::class.java.simpleName)) {
        ArrayObjectAdapter(get<CardPresenter<*>>(named(PersonalRecommendations::class.java.simpleName)))
    }
    factory(named(VodCollection::class.java.simpleName)) {
        ArrayObjectAdapter(get<CardPresenter<*>>(named(VodCollection::class.java.simpleName)))
    }
    // These mapper singletons carry no qualifier, so both view models receive the same instances.
    single<GridPayloadToParamsMapper> {
        GridPayloadToParamsMapperImpl()
    }
    single<GridItemToUiItemMapper> {
        GridItemToUiItemMapperImpl()
    }
    single<RecommendationsArrowNextToGridTypedPayloadMapper> {
        RecommendationsArrowNextToGridTypedPayloadMapperImpl()
    }
    single<ClickItemParamsMapper> {
        ClickItemParamsMapperImpl()
    }

    // Each click handler uses the same qualifier as its grid, but the parameter type differs
    // between the two kinds.
    single<GridItemClicked<IpVodItemClicked.Param>>(named(PersonalRecommendations::class.java.simpleName)) {
        IpVodItemClickedImpl(
            statisticSender = get()
        )
    }
    single<GridItemClicked<CollectionItemClicked.Param>>(named(VodCollection::class.java.simpleName)) {
        CollectionItemClickedImpl(
            statisticSender = get()
        )
    }
}
