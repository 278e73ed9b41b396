/*
 * Wires the favorite-channels grid screen into Koin, with every definition registered under one
 * qualifier built from the simple name of RecommendationImpl.FavoriteChannel. The view model pulls
 * the pagination interactor defined here through that qualifier, and the adapter factory wraps the
 * qualified card presenter. Because the module is not created at start, each single is built
 * lazily on its first request.
 */
package com.zenrorio.feature.di.grid

import androidx.leanback.widget.ArrayObjectAdapter
import com.zenrorio.channels.favorites.GetRecommendationFavoriteChannelsInteractorImpl
import com.zenrorio.channels.favorites.api.FavoriteChannelsGateway
import com.zenrorio.common.Interactor
import com.zenrorio.feature.grid.clicks.ChannelItemClicked
import com.zenrorio.feature.grid.clicks.ChannelItemClickedImpl
import com.zenrorio.feature.grid.clicks.GridItemClicked
import com.zenrorio.feature.grid.GridItemToUiItemMapper
import com.zenrorio.feature.grid.GridPayloadToParamsMapper
import com.zenrorio.feature.grid.viewmodels.GridViewModel
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.tv.IpTvPlayerStatisticsManager
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.showcase.api.ChannelsApi
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.tv.model.ChannelIds
import com.zenrorio.ui.presenters.card.base.CardPresenter
import com.zenrorio.ui.presenters.card.horizontal.ChannelCardPresenter
import com.zenrorio.util.Logger
import com.zenrorio.watch.mapper.ConnectionExceptionToString
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val gridFavoriteChannelsModule = module(createdAtStart = false) {
    // Lookups must pass this same qualifier to reach these bindings; an unqualified request for
    // these types will not match them.
    named(RecommendationImpl.FavoriteChannel::class.java.simpleName).let { qualifier ->
        single<Interactor.PaginationInteractor<*, *>>(qualifier) {
            // The cast matches the star-projected binding type declared on the single.
            GetRecommendationFavoriteChannelsInteractorImpl(
                get<FavoriteChannelsGateway>(),
                get<ChannelsApi>()
            ) as Interactor.PaginationInteractor<*, *>
        }

        viewModel(qualifier) {
            // Only the first argument is resolved with the qualifier, so it receives the
            // favorite-channels interactor above; the others resolve by type alone.
            GridViewModel<RecommendationImpl.FavoriteChannel>(
                get(qualifier),
                get<ResourcesProvider>(),
                get<GridPayloadToParamsMapper>(),
                get<GridItemToUiItemMapper>(),
                get<Logger>(),
                get<ConnectionExceptionToString>(),
            )
        }

        single<CardPresenter<ChannelIds>>(
            qualifier,
        ) {
            ChannelCardPresenter(get<ChannelsProvider>())
        }

        // A factory builds a new adapter on every request, but each one shares the single
        // presenter defined above.
        factory(qualifier) {
            ArrayObjectAdapter(get<CardPresenter<ChannelIds>>(qualifier))
        }

        // One click handler instance serves every request made with this qualifier.
        single<GridItemClicked<ChannelItemClicked.Param>>(qualifier) {
            ChannelItemClickedImpl(
                get<ChannelsProvider>(),
                get<StatisticSender>(),
                get<IpTvPlayerStatisticsManager>(),
            )
        }
    }
}
