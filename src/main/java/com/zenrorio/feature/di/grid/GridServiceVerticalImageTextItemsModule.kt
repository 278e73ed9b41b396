/*
 * Registers in Koin the parts a vertical image-text service grid needs. Every binding uses one
 * qualifier, the simple class name of ServiceImageTextItemVertical, which keeps them apart from
 * other bindings of the same types. The feed interactor, card presenter and click handler are
 * singles shared by every grid of this kind. The view model and adapter are factories, so each
 * request gets new instances.
 */
package com.zenrorio.feature.di.grid

import androidx.leanback.widget.ArrayObjectAdapter
import com.zenrorio.common.Interactor
import com.zenrorio.feature.grid.GridItemToUiItemMapper
import com.zenrorio.feature.grid.GridPayloadToParamsMapper
import com.zenrorio.feature.grid.clicks.GridItemClicked
import com.zenrorio.feature.grid.clicks.ServiceItemClicked
import com.zenrorio.feature.grid.clicks.ServiceItemClickedImpl
import com.zenrorio.feature.grid.viewmodels.GridViewModel
import com.zenrorio.feature.services.presenter.ImageTextItem
import com.zenrorio.feature.services.presenter.ServiceImageTextItemVertical
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.service.api.ServicePackageGateway
import com.zenrorio.service.items.GetServiceFeedItemsInteractorImpl
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.ui.presenters.card.ImageTextCardPresenter
import com.zenrorio.ui.presenters.card.base.CardPresenter
import com.zenrorio.util.Logger
import com.zenrorio.watch.mapper.ConnectionExceptionToString
import org.koin.core.qualifier.named
import org.koin.dsl.module

val geriServiceVerticalImageTextItemModule = module {
    // A single interactor loads service feed pages through ServicePackageGateway for all grids
    // resolved under this qualifier.
    single<Interactor.PaginationInteractor<*, *>>(named(ServiceImageTextItemVertical::class.java.simpleName)) {
        GetServiceFeedItemsInteractorImpl(
            servicePackageGateway = get<ServicePackageGateway>(),
        )
    }

    // A new view model per request keeps paging and UI state apart between screens; its interactor
    // is resolved under the same qualifier as the one above.
    factory<GridViewModel<ServiceImageTextItemVertical>>(named(ServiceImageTextItemVertical::class.java.simpleName)) {
        GridViewModel(
            interactor = get(named(ServiceImageTextItemVertical::class.java.simpleName)),
            resourcesProvider = get<ResourcesProvider>(),
            mapPayloadToParams = get<GridPayloadToParamsMapper>(),
            mapItemToUiItem = get<GridItemToUiItemMapper>(),
            logger = get<Logger>(),
            connectionExceptionToString = get<ConnectionExceptionToString>(),
        )
    }

    single<CardPresenter<ImageTextItem>>(named(ServiceImageTextItemVertical::class.java.simpleName)) {
        ImageTextCardPresenter(
            isVertical = true,
        )
    }

    // Each adapter is new, but all of them render through the one shared vertical card presenter.
    factory<ArrayObjectAdapter>(named(ServiceImageTextItemVertical::class.java.simpleName)) {
        ArrayObjectAdapter(get<CardPresenter<ImageTextItem>>(named(ServiceImageTextItemVertical::class.java.simpleName)))
    }

    // One click handler, built on ChannelsProvider, serves every grid that resolves this
    // qualifier.
    single<GridItemClicked<ServiceItemClicked.Param>>(
            named(ServiceImageTextItemVertical::class.java.simpleName)
    ) {
        ServiceItemClickedImpl(
            channelsProvider = get<ChannelsProvider>(),
        )
    }
}
