/*
 * Creates the ErrorMapper as an ErrorMapperImpl configured with the kotlinx.serialization Json
 * instance resolved from Koin.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.exceptions.ErrorMapperImpl
import com.zenrorio.kotlinutil.model.ErrorMapper
import kotlinx.serialization.json.Json
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val ErrorMapperProvider: Scope.(ParametersHolder) -> ErrorMapper = {
    ErrorMapperImpl(get<Json>())
}
