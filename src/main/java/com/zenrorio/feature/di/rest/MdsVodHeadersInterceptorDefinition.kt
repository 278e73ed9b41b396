/*
 * Builds VodHeadersInterceptor around the DrmInteractor resolved from the scope. Each time Koin
 * invokes this definition, a new interceptor instance is constructed.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.rest.interceptors.VodHeadersInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MdsVodHeadersInterceptorDefinition :
    Function2<Scope, ParametersHolder, VodHeadersInterceptor> {
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder) =
        VodHeadersInterceptor( scope.get<DrmInteractor>())
}
