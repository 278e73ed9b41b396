/*
 * Builds the FavoriteChannelsProvider singleton from the shared FavoriteChannelDirectory and a
 * GetFavoriteChannelsUseCase resolved from the scope. Both are passed positionally in the
 * constructor's order, and either get fails if its type has no loaded definition.
 */
package com.zenrorio.feature.di

import com.zenrorio.channels.favorites.GetFavoriteChannelsUseCase
import com.zenrorio.feature.tvguide.providers.channel.FavoriteChannelDirectory
import com.zenrorio.feature.tvguide.providers.channel.FavoriteChannelsProvider
import com.zenrorio.feature.tvguide.providers.channel.FavoriteChannelsProviderImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FavoriteChannelsProviderFactory : Function2<Scope, ParametersHolder, FavoriteChannelsProvider> {

    override fun invoke(scope: Scope, holder: ParametersHolder) = FavoriteChannelsProviderImpl(
        scope.get<FavoriteChannelDirectory>(),
        scope.get<GetFavoriteChannelsUseCase>()
    )
}
