/*
 * Creates a HeaderTimeoutInterceptor, which has no dependencies. mdsModule registers it as an
 * unqualified single, so one instance is made per Koin container.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.feature.rest.interceptors.HeaderTimeoutInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HeaderTimeoutInterceptorDefinition : (Scope, ParametersHolder) -> HeaderTimeoutInterceptor {
    override fun invoke(scope: Scope, it: ParametersHolder) = HeaderTimeoutInterceptor()
}
