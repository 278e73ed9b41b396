/*
 * Builds the ChannelsProvider singleton from DRM, TV API, channel directory, database and logger
 * dependencies resolved in the scope. commonModule also binds this instance to ChannelsRepository
 * and ChannelsApi, so a get of either type returns the same object.
 */
package com.zenrorio.feature.di

import com.zenrorio.database.AppDatabase
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.tvguide.api.TvApiInteractor
import com.zenrorio.feature.tvguide.providers.channel.ChannelDirectory
import com.zenrorio.feature.tvguide.providers.channel.ChannelProviderImpl
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.util.Logger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ChannelsProviderFactory : Function2<Scope, ParametersHolder, ChannelsProvider> {

    override fun invoke(scope: Scope, holder: ParametersHolder) = ChannelProviderImpl(
        scope.get<DrmInteractor>(),
        scope.get<TvApiInteractor>(),
        scope.get<ChannelDirectory>(),
        scope.get<AppDatabase>(),
        scope.get<Logger>()
    )
}
