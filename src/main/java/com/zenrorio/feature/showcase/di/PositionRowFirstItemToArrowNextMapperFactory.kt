/*
 * Koin definition that builds PositionRowFirstItemToArrowNextMapperImpl with no arguments and
 * ignores the scope and parameters.
 */
package com.zenrorio.feature.showcase.di

import com.zenrorio.feature.home.mapper.PositionRowFirstItemToArrowNextMapper
import com.zenrorio.feature.home.mapper.PositionRowFirstItemToArrowNextMapperImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PositionRowFirstItemToArrowNextMapperFactory : Function2<Scope, ParametersHolder, PositionRowFirstItemToArrowNextMapper> {
    /**
     * The implementation comes from the home feature's mapper package, yet it is registered
     * through this show-case module.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): PositionRowFirstItemToArrowNextMapper = PositionRowFirstItemToArrowNextMapperImpl(
    )
}
