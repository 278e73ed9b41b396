/*
 * Builds a MockServerAnswerInterceptor from the Android context and an empty list.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.feature.rest.interceptors.mock.MockServerAnswerInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MockServerAnswerInterceptorDefinition :
    (Scope, ParametersHolder) -> MockServerAnswerInterceptor {

    /**
     * androidContext() throws unless Koin was started with an Android context.
     */
    override fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ) = MockServerAnswerInterceptor(scope.androidContext(), emptyList())
}
