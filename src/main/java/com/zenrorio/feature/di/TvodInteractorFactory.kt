/*
 * Assembles a TvodInteractorImpl from eight dependencies resolved from the Koin scope, including
 * the PlatformVendorProvider produced by PlatformVendorProviderFactory and a shared Json instance.
 * Every one of these types must be defined when invoke runs, or resolution fails.
 */
package com.zenrorio.feature.di

import com.zenrorio.adaptation.PlatformVendorProvider
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.vod.tvod.TvodInteractorImpl
import com.zenrorio.tvod.Logger
import com.zenrorio.tvod.mapping.MessageMapper
import com.zenrorio.tvod.mapping.WsStompBridgeMapper
import com.zenrorio.tvod.rest.IOkHttpProvider
import com.zenrorio.tvod.stomp.MessageListener

import kotlinx.serialization.json.Json

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Function2<Scope, ParametersHolder, T> has the same shape as a Koin definition lambda, so an
 * instance can be passed where a definition is expected. The arguments are positional and must
 * stay in TvodInteractorImpl's constructor order.
 */
class TvodInteractorFactory : Function2<Scope, ParametersHolder, TvodInteractorImpl> {
    /**
     * This Logger is com.zenrorio.tvod.Logger, a separate binding from com.zenrorio.util.Logger.
     */
    override fun invoke(scope: Scope, params: ParametersHolder) = TvodInteractorImpl(
        scope.get<DrmInteractor>(),
        scope.get<MessageListener>(),
        scope.get<PlatformVendorProvider>(),
        scope.get<IOkHttpProvider>(),
        scope.get<MessageMapper>(),
        scope.get<WsStompBridgeMapper>(),
        scope.get<Json>(),
        scope.get<Logger>(),
    )
}
