/*
 * Koin definition that returns the LoggerImpl object itself and constructs nothing.
 */
package com.zenrorio.feature.di

import com.zenrorio.tools.helpers.util.LoggerImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LoggerImplDefinition : Function2<Scope, ParametersHolder, LoggerImpl> {
    /**
     * Every resolution yields that same object, and the scope is unused.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): LoggerImpl = LoggerImpl
}
