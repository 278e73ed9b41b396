/*
 * The declared result is the concrete MapperIsoDurationToStringImpl rather than an interface. A
 * type-based lookup must therefore name that class.
 */
package com.zenrorio.feature.di

import com.zenrorio.contentcard.mapping.MapperIsoDurationToStringImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MapperIsoDurationToStringFactory : (Scope, ParametersHolder) -> MapperIsoDurationToStringImpl {
    /**
     * Each call builds a fresh instance with no dependencies.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): MapperIsoDurationToStringImpl = MapperIsoDurationToStringImpl()
}
