/*
 * Koin module that wires the grid screen for IpVod items, with every binding qualified by IpVod's
 * simple class name. The view model gets the pagination interactor through that qualifier, and
 * each adapter gets the card presenter through it. The interactor, presenter and click handler are
 * singletons, while the view model and adapter are new on each request.
 */
package com.zenrorio.feature.di.grid

import androidx.leanback.widget.ArrayObjectAdapter
import com.zenrorio.common.Interactor
import com.zenrorio.feature.grid.clicks.GridItemClicked
import com.zenrorio.feature.grid.clicks.IpVodItemClicked
import com.zenrorio.feature.grid.clicks.IpVodItemClickedImpl
import com.zenrorio.feature.grid.viewmodels.FilterGridViewModel
import com.zenrorio.feature.grid.viewmodels.GridViewModel
import com.zenrorio.showcase.recommendations.IpVod
import com.zenrorio.ui.presenters.card.base.CardPresenter
import com.zenrorio.ui.presenters.card.vertical.VodFilmCardPresenter
import com.zenrorio.vod.GetVodFeedItemsInteractorImpl
import org.koin.core.qualifier.named
import org.koin.dsl.module

val gridVodScreenVodItemsModule = module {
    single<Interactor.PaginationInteractor<*, *>>(named(IpVod::class.java.simpleName)) {
        GetVodFeedItemsInteractorImpl(
            get()
        )
    }
    // Only the second constructor argument uses the IpVod qualifier, so it resolves to the
    // interactor above; the others resolve by type alone.
    factory<GridViewModel<IpVod>>(named(IpVod::class.java.simpleName)) {
        FilterGridViewModel(
            get(),
            get(named(IpVod::class.java.simpleName)),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    single<CardPresenter<IpVod>>(named(IpVod::class.java.simpleName)) { VodFilmCardPresenter() }
    // Each adapter is new but shares the single presenter, and its qualifier must match the
    // presenter's binding for resolution to succeed.
    factory<ArrayObjectAdapter>(named(IpVod::class.java.simpleName)) { ArrayObjectAdapter(get<CardPresenter<IpVod>>(named(IpVod::class.java.simpleName))) }
    single<GridItemClicked<IpVodItemClicked.Param>>(named(IpVod::class.java.simpleName)) { IpVodItemClickedImpl(get()) }
}
