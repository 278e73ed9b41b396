/*
 * Wires up channel and favorite-channel dependencies in a Koin module. Network mappers feed the
 * two gateways, and the favorites interactors and use case are built on top of them, each
 * resolving its constructor arguments with get(). Every definition is a single, so the container
 * creates one shared instance on first request and reuses it afterwards.
 */
package com.zenrorio.feature.di.channels

import com.zenrorio.channels.ChannelsGateway
import com.zenrorio.channels.favorites.AddChannelToFavoritesInteractor
import com.zenrorio.channels.favorites.AddChannelToFavoritesInteractorImpl
import com.zenrorio.channels.favorites.GetFavoriteChannelsUseCase
import com.zenrorio.channels.favorites.GetFavoriteChannelsUseCaseImpl
import com.zenrorio.channels.favorites.GetRecommendationFavoriteChannelsInteractor
import com.zenrorio.channels.favorites.GetRecommendationFavoriteChannelsInteractorImpl
import com.zenrorio.channels.favorites.RemoveFromFavoritesInteractor
import com.zenrorio.channels.favorites.RemoveFromFavoritesInteractorImpl
import com.zenrorio.channels.favorites.api.FavoriteChannelsGateway
import com.zenrorio.showcase.api.ChannelsApi
import com.zenrorio.tv.channels.api.ChannelsGatewayImpl
import com.zenrorio.tv.channels.favorites.api.FavoriteChannelsApi
import com.zenrorio.tv.channels.favorites.api.FavoriteChannelsGatewayImpl
import com.zenrorio.tv.channels.favorites.mapping.AddToFavoritesResponseFromNetworkMapper
import com.zenrorio.tv.channels.favorites.mapping.AddToFavoritesResponseFromNetworkMapperImpl
import com.zenrorio.tv.channels.favorites.mapping.FavoriteChannelsFromNetworkMapper
import com.zenrorio.tv.channels.favorites.mapping.FavoriteChannelsFromNetworkMapperImpl
import com.zenrorio.tv.channels.mapping.ChannelActionsMapper
import com.zenrorio.tv.channels.mapping.ChannelActionsMapperImpl
import com.zenrorio.util.AppConfig
import org.koin.dsl.binds
import org.koin.dsl.module

val channelsModule = module {
    single<ChannelActionsMapper> {
        ChannelActionsMapperImpl()
    }
    single<FavoriteChannelsFromNetworkMapper> {
        FavoriteChannelsFromNetworkMapperImpl(get())
    }
    single<AddToFavoritesResponseFromNetworkMapper> {
        AddToFavoritesResponseFromNetworkMapperImpl()
    }
    // Declared with binds so that a lookup of either ChannelsGateway or ChannelsGatewayImpl
    // returns this same singleton. The monetization variants are read from AppConfig when the
    // instance is created.
    single { ChannelsGatewayImpl(get(), AppConfig.MONETIZATION_VARIANTS) } binds arrayOf(
        ChannelsGateway::class,
        ChannelsGatewayImpl::class
    )
    single<FavoriteChannelsGateway> {
        // Explicit type arguments pin which definitions feed the gateway. FavoriteChannelsApi has
        // no definition in this module, so another loaded module must supply it, or Koin throws
        // when this gateway is first resolved.
        FavoriteChannelsGatewayImpl(
            get<FavoriteChannelsApi>(),
            get<FavoriteChannelsFromNetworkMapper>(),
            get<AddToFavoritesResponseFromNetworkMapper>()
        )
    }
    single<AddChannelToFavoritesInteractor> {
        AddChannelToFavoritesInteractorImpl(get())
    }
    single<RemoveFromFavoritesInteractor> {
        RemoveFromFavoritesInteractorImpl(get())
    }
    single<GetFavoriteChannelsUseCase> {
        GetFavoriteChannelsUseCaseImpl(get())
    }
    single<GetRecommendationFavoriteChannelsInteractor> {
        // ChannelsApi also has no definition here. The type of the first argument is inferred from
        // the implementation's constructor.
        GetRecommendationFavoriteChannelsInteractorImpl(get(), get<ChannelsApi>())
    }
}
