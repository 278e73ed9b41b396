/*
 * Supplies the BlackoutToBoMessageMapper singleton as a BlackoutToBoMessageMapperImpl with no
 * dependencies. TvPlayerButtonsStateValidatorFactory receives this shared instance through the
 * scope.
 */
package com.zenrorio.feature.di

import com.zenrorio.blackout.BlackoutToBoMessageMapper
import com.zenrorio.feature.blackout.tv.BlackoutToBoMessageMapperImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BlackoutToBoMessageMapperFactory : Function2<Scope, ParametersHolder, BlackoutToBoMessageMapper> {
    override fun invoke(scope: Scope, holder: ParametersHolder) = BlackoutToBoMessageMapperImpl()
}
