/*
 * Registers Koin definitions for a genre vod grid: a pagination interactor, a grid view model, a
 * card presenter, a row adapter and a click handler. The view model resolves the interactor under
 * the same qualifier, and the adapter resolves the presenter, so looking these up by that
 * qualifier builds the whole chain.
 */
package com.zenrorio.feature.di.grid

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.Presenter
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
import com.zenrorio.vod.genres.GetGenreVodItemsInteractorImpl
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

// Every definition is qualified by the genre payload's simple class name.
val gridGenreVodItemsModule = module {
    // As a single, one interactor instance is shared by every view model built under this
    // qualifier.
    single<Interactor.PaginationInteractor<*, *>>(named(GridTypedPayload.GenrePayload::class.java.simpleName)) {
        GetGenreVodItemsInteractorImpl(
            get()
        )
    }
    // Only the second argument is looked up by qualifier; the other six are resolved by type
    // alone.
    viewModel<GridViewModel<GridTypedPayload.GenrePayload>>(named(GridTypedPayload.GenrePayload::class.java.simpleName)) {
        FilterGridViewModel(
            get(),
            get(named(GridTypedPayload.GenrePayload::class.java.simpleName)),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    single<CardPresenter<IpVod>>(named(GridTypedPayload.GenrePayload::class.java.simpleName)) {
        VodFilmCardPresenter()
    }
    // As a factory, each request builds a new adapter, but every adapter wraps the one shared
    // presenter.
    factory(named(GridTypedPayload.GenrePayload::class.java.simpleName)) {
        ArrayObjectAdapter(
            get<CardPresenter<IpVod>>(named(GridTypedPayload.GenrePayload::class.java.simpleName)) as Presenter
        )
    }
    // As a single, one click handler is shared by all grids that use this qualifier.
    single<GridItemClicked<IpVodItemClicked.Param>>(named(GridTypedPayload.GenrePayload::class.java.simpleName)) {
        IpVodItemClickedImpl(
            get()
        )
    }
}
