/*
 * Creates the ChannelDirectory singleton with no dependencies. ChannelsProviderFactory gets it
 * from the scope, so the provider holds this one shared directory.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.tvguide.providers.channel.ChannelDirectory
import com.zenrorio.feature.tvguide.providers.channel.ChannelDirectoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ChannelDirectoryFactory : Function2<Scope, ParametersHolder, ChannelDirectory> {

    override fun invoke(scope: Scope, holder: ParametersHolder) = ChannelDirectoryImpl()
}
