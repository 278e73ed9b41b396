/*
 * Koin definition that creates a CatchUpApiInteractorImpl from two dependencies resolved in the
 * scope and returns it as the CatchUpApiInteractor interface.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.vod.api.CatchUpApiInteractor
import com.zenrorio.feature.vod.api.CatchUpApiInteractorImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CatchUpApiInteractorDefinition :
    Function2<Scope, ParametersHolder, CatchUpApiInteractor> {
    /**
     * Each invocation constructs a new instance, and the parameters are unused.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): CatchUpApiInteractor = CatchUpApiInteractorImpl(scope.get(), scope.get())
}
