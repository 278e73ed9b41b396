/*
 * Koin definitions for a grid of "more info" VOD recommendations, each registered under one
 * qualifier, the class name of GridTypedPayload.MoreInfo.VodItem. The view model and adapter
 * factories resolve their interactor and presenter through that same qualifier, so callers must
 * request every piece with it.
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
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.ui.presenters.card.base.CardPresenter
import com.zenrorio.ui.presenters.card.vertical.VodFilmCardPresenter
import com.zenrorio.vod.GetMoreInfoRecommendationVodsInteractorImpl
import org.koin.core.qualifier.named
import org.koin.dsl.module

val gridMoreinfoVodRecommendationsModule = module {

    // Declared as single, so each view model built below shares one interactor instance.
    single<Interactor.PaginationInteractor<*, *>>(named(GridTypedPayload.MoreInfo.VodItem::class.java.name)) {
        GetMoreInfoRecommendationVodsInteractorImpl(vodApiGateway = get())
    }

    // Factory scope gives every injection a fresh view model, while the interactor comes from the
    // shared singleton above.
    factory<GridViewModel<RecommendationImpl.Film.IpVodImpl>>(named(GridTypedPayload.MoreInfo.VodItem::class.java.name)) {
        GridViewModel(
            interactor = get(
                named(
                    GridTypedPayload.MoreInfo.VodItem::class.java.name
                )
            ),
            resourcesProvider = get(),
            mapPayloadToParams = get(),
            mapItemToUiItem = get(),
            logger = get(),
            connectionExceptionToString = get(),
        )
    }

    single<CardPresenter<IpVod>>(named(GridTypedPayload.MoreInfo.VodItem::class.java.name)) {
        VodFilmCardPresenter()
    }

    // Each request builds a new adapter, but all adapters render through the one singleton
    // presenter.
    factory<ArrayObjectAdapter>(named(GridTypedPayload.MoreInfo.VodItem::class.java.name)) {
        ArrayObjectAdapter(get<CardPresenter<IpVod>>(named(GridTypedPayload.MoreInfo.VodItem::class.java.name)))
    }

    // The plain get() resolves its dependency by type, without any qualifier.
    single<GridItemClicked<IpVodItemClicked.Param>>(named(GridTypedPayload.MoreInfo.VodItem::class.java.name)) {
        IpVodItemClickedImpl(get())
    }
}
