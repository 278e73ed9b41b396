/*
 * Creates the FavoriteChannelDirectory singleton with no dependencies.
 * FavoriteChannelsProviderFactory reads it from the scope, so the favorites provider works on this
 * one shared directory.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.tvguide.providers.channel.FavoriteChannelDirectory
import com.zenrorio.feature.tvguide.providers.channel.FavoriteChannelDirectoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FavoriteChannelDirectoryFactory : Function2<Scope, ParametersHolder, FavoriteChannelDirectory> {

    override fun invoke(scope: Scope, holder: ParametersHolder) = FavoriteChannelDirectoryImpl()
}
