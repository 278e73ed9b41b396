/*
 * Creates an MdsTimeoutInterceptor, which takes no dependencies. mdsModule holds it as an
 * unqualified single shared by every injection.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.feature.rest.interceptors.MdsTimeoutInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MdsTimeoutInterceptorDefinition : (Scope, ParametersHolder) -> MdsTimeoutInterceptor {
    override fun invoke(scope: Scope, it: ParametersHolder) = MdsTimeoutInterceptor()
}
