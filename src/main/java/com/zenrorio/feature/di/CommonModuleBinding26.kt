/*
 * Wires ExceptionHelper with DRM, channel and signal-status dependencies taken from the scope, and
 * exposes it as IExceptionHelper.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.tvguide.error.ExceptionHelper
import com.zenrorio.feature.tvguide.error.IExceptionHelper
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val CommonModuleBinding26 = { scope: Scope, _: ParametersHolder ->
    // Dependencies are resolved in this order before being passed on
    val drmInteractor = scope.get<DrmInteractor>()
    val signalStatusHelper = scope.get<OttSignalStatusHelper>()
    val channelsProvider = scope.get<ChannelsProvider>()
    ExceptionHelper(
        drmInteractor,
        channelsProvider,
        signalStatusHelper
    ) as IExceptionHelper
}
