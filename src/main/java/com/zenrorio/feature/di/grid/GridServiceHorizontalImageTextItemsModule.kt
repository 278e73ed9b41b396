/*
 * Registers a Koin module that wires a paged grid of horizontal service image-text items, keying
 * every binding with the same class-name qualifier. The view model and adapter are factories,
 * built fresh on each resolution, while the interactor, card presenter and click handler are
 * singletons that those instances share.
 */
package com.zenrorio.feature.di.grid

import androidx.leanback.widget.ArrayObjectAdapter
import com.zenrorio.common.Interactor
import com.zenrorio.feature.grid.clicks.GridItemClicked
import com.zenrorio.feature.grid.clicks.ServiceItemClicked
import com.zenrorio.feature.grid.clicks.ServiceItemClickedImpl
import com.zenrorio.feature.grid.viewmodels.GridViewModel
import com.zenrorio.feature.services.presenter.ImageTextItem
import com.zenrorio.feature.services.presenter.ServiceImageTextItemHorizontal
import com.zenrorio.service.items.GetServiceFeedItemsInteractorImpl
import com.zenrorio.ui.presenters.card.ImageTextCardPresenter
import com.zenrorio.ui.presenters.card.base.CardPresenter
import org.koin.core.qualifier.named
import org.koin.dsl.module

val gridServiceHorizontalImageTextItemModule = module {

    single<Interactor.PaginationInteractor<*, *>>(named(ServiceImageTextItemHorizontal::class.java.simpleName)) {
        GetServiceFeedItemsInteractorImpl(get())
    }

    factory(named(ServiceImageTextItemHorizontal::class.java.simpleName)) {
        // Only the first argument is looked up by qualifier; the other five must resolve by type
        // alone.
        GridViewModel<ServiceImageTextItemHorizontal>(
            get(named(ServiceImageTextItemHorizontal::class.java.simpleName)),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    single<CardPresenter<ImageTextItem>>(named(ServiceImageTextItemHorizontal::class.java.simpleName)) {
        ImageTextCardPresenter(false)
    }

    factory(named(ServiceImageTextItemHorizontal::class.java.simpleName)) {
        // Each new adapter wraps the one shared presenter, so the explicit type and qualifier are
        // needed to pick that definition.
        ArrayObjectAdapter(get<CardPresenter<ImageTextItem>>(named(ServiceImageTextItemHorizontal::class.java.simpleName)))
    }

    single<GridItemClicked<ServiceItemClicked.Param>>(named(ServiceImageTextItemHorizontal::class.java.simpleName)) {
        ServiceItemClickedImpl(get())
    }

}
