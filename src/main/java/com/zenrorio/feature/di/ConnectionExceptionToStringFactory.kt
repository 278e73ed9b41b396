/*
 * Creates ConnectionExceptionToStringImpl, passing it the ResourcesProvider resolved from the Koin
 * scope. The result is exposed as ConnectionExceptionToString.
 */
package com.zenrorio.feature.di

import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.tools.helpers.mapping.ConnectionExceptionToStringImpl
import com.zenrorio.watch.mapper.ConnectionExceptionToString
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ConnectionExceptionToStringFactory : (Scope, ParametersHolder) -> ConnectionExceptionToString {
    /**
     * The ParametersHolder is ignored. The only input is the scope lookup, which throws if no
     * ResourcesProvider is defined.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ConnectionExceptionToString = ConnectionExceptionToStringImpl(
        scope.get<ResourcesProvider>()
    )
}
