/*
 * Builds the CheckResponseErrorInterceptor for Koin from the shared Json instance and a default
 * error message string.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.feature.rest.interceptors.CheckResponseErrorInterceptor
import kotlinx.serialization.json.Json
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object CheckResponseErrorInterceptorDefinition :
    (Scope, ParametersHolder) -> CheckResponseErrorInterceptor {

    override fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ) = CheckResponseErrorInterceptor(
        json = scope.get<Json>(),
        defaultErrorMessage = scope.get<String>(named(DEFAULT_ERROR_MESSAGE)),
    )
}
