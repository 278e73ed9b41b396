/*
 * Koin definition that exposes ChannelsUpdateInteractorImpl as ChannelsUpdateInteractor, with its
 * one dependency resolved from the scope by the constructor's parameter type.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.workmanagers.updateinteractors.ChannelsUpdateInteractor
import com.zenrorio.feature.workmanagers.updateinteractors.ChannelsUpdateInteractorImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ChannelsUpdateInteractorDefinition :
    Function2<Scope, ParametersHolder, ChannelsUpdateInteractor> {
    /**
     * Whether the result is shared or rebuilt depends on how this function is registered, not on
     * this code.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): ChannelsUpdateInteractor =
        ChannelsUpdateInteractorImpl(scope.get())
}
