/*
 * Koin bindings for the grid screen that shows program group search results. Every binding is
 * keyed by the class name of the program group payload, so a caller must pass that same qualifier
 * to get these instances and not the ones for other item types. The paging interactor, card
 * presenter and click handler are created once. Each adapter request builds a new adapter around
 * the one shared presenter.
 */
package com.zenrorio.feature.di.grid

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.Presenter
import com.zenrorio.common.Interactor
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.grid.clicks.GridItemClicked
import com.zenrorio.feature.grid.clicks.ProgramGroupItemClicked
import com.zenrorio.feature.grid.clicks.ProgramGroupItemClickedImpl
import com.zenrorio.feature.grid.viewmodels.GridViewModel
import com.zenrorio.search.SearchUseCase
import com.zenrorio.search.gridinteractors.GetProgramGroupInteractorImpl
import com.zenrorio.search.model.SearchCardObject
import com.zenrorio.tv.model.CardEpgEvent
import com.zenrorio.ui.presenters.card.base.CardPresenter
import com.zenrorio.ui.presenters.card.horizontal.ProgramCardPresenterImpl
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val gridProgramGroupModule = module {
    single<Interactor.PaginationInteractor<*, *>>(qualifier = named(GridTypedPayload.SearchItem.ProgramGroupItem::class.java.name)) {
        GetProgramGroupInteractorImpl(
            get<SearchUseCase>()
        )
    }
    viewModel<GridViewModel<SearchCardObject>>(qualifier = named(GridTypedPayload.SearchItem.ProgramGroupItem::class.java.name)) {
        // The first argument is looked up by the qualifier, which makes it the interactor above.
        // The other six are resolved by type alone.
        GridViewModel(
            get(qualifier = named(GridTypedPayload.SearchItem.ProgramGroupItem::class.java.name)),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    single<CardPresenter<CardEpgEvent>>(qualifier = named(GridTypedPayload.SearchItem.ProgramGroupItem::class.java.name)) {
        ProgramCardPresenterImpl(get())
    }
    factory<ArrayObjectAdapter>(qualifier = named(GridTypedPayload.SearchItem.ProgramGroupItem::class.java.name)) {
        // The explicit cast makes the shared card presenter usable by the adapter's constructor,
        // which takes a Presenter.
        ArrayObjectAdapter(get<CardPresenter<CardEpgEvent>>(qualifier = named(GridTypedPayload.SearchItem.ProgramGroupItem::class.java.name)) as Presenter)
    }
    single<GridItemClicked<ProgramGroupItemClicked.Param>>(
        qualifier = named(
            GridTypedPayload.SearchItem.ProgramGroupItem::class.java.name
        )
    ) {
        ProgramGroupItemClickedImpl(get())
    }
}
