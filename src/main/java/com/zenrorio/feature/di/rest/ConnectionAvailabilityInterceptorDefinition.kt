/*
 * Wraps the registered ConnectionManager in a ConnectionAvailabilityInterceptor for Koin. The
 * object itself serves as the definition lambda, because (Scope, ParametersHolder) -> T matches
 * Koin's Scope.(ParametersHolder) -> T.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.feature.rest.ConnectionManager
import com.zenrorio.feature.rest.interceptors.ConnectionAvailabilityInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ConnectionAvailabilityInterceptorDefinition :
    (Scope, ParametersHolder) -> ConnectionAvailabilityInterceptor {

    override fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ) = ConnectionAvailabilityInterceptor(
        connectionManager = scope.get<ConnectionManager>(),
    )
}
