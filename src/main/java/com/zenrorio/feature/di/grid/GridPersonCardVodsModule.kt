/*
 * Registers the Koin definitions for a grid that pages through a person's VOD items: a pagination
 * interactor, a GridViewModel for that payload, a card presenter, an adapter and a click handler.
 * The view model takes the qualified interactor plus five unqualified dependencies.
 */
package com.zenrorio.feature.di.grid

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.Presenter
import com.zenrorio.common.Interactor
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.grid.clicks.GridItemClicked
import com.zenrorio.feature.grid.clicks.IpVodItemClicked
import com.zenrorio.feature.grid.clicks.IpVodItemClickedImpl
import com.zenrorio.feature.grid.viewmodels.GridViewModel
import com.zenrorio.persons.GetPersonVodsInteractorImpl
import com.zenrorio.showcase.recommendations.IpVod
import com.zenrorio.ui.presenters.card.base.CardPresenter
import com.zenrorio.ui.presenters.card.vertical.VodFilmCardPresenter
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

// Every definition is qualified by the VodItem payload class name.
val gridPersonCardVodsModule = module {
    // Bound under the star-projected pagination type, so a lookup must request that exact type
    // with this qualifier to resolve it.
    single<Interactor.PaginationInteractor<*, *>>(named(GridTypedPayload.PersonCard.VodItem::class.java.name)) {
        GetPersonVodsInteractorImpl(get())
    }
    viewModel(named(GridTypedPayload.PersonCard.VodItem::class.java.name)) {
        GridViewModel<GridTypedPayload.PersonCard.VodItem>(
            get(named(GridTypedPayload.PersonCard.VodItem::class.java.name)),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    single<CardPresenter<IpVod>>(named(GridTypedPayload.PersonCard.VodItem::class.java.name)) {
        VodFilmCardPresenter()
    }
    // A factory, so each injection builds a fresh adapter, but all of them wrap the same singleton
    // presenter registered above.
    factory(named(GridTypedPayload.PersonCard.VodItem::class.java.name)) {
        ArrayObjectAdapter(
            get<CardPresenter<IpVod>>(named(GridTypedPayload.PersonCard.VodItem::class.java.name)) as Presenter
        )
    }
    // Singleton click handler for the IpVod item parameters.
    single<GridItemClicked<IpVodItemClicked.Param>>(named(GridTypedPayload.PersonCard.VodItem::class.java.name)) {
        IpVodItemClickedImpl(get())
    }
}
