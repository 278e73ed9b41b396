/*
 * Builds the interceptor bound as HeadersInterceptor, choosing the StatisticsInterceptor
 * implementation. It gets a fixed User-Agent header name and value, plus the statistic repository,
 * auth state provider and header provider from the scope.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.feature.rest.interceptors.StatisticsInterceptor
import com.zenrorio.feature.rest.statistic.AuthStateProvider
import com.zenrorio.feature.rest.statistic.HeaderProvider
import com.zenrorio.feature.rest.statistic.HeadersInterceptor
import com.zenrorio.feature.statistic.StatisticRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MdsHeadersInterceptorDefinition : Function2<Scope, ParametersHolder, HeadersInterceptor> {
    /**
     * The constructor arguments are positional, so the header name must stay directly before its
     * value.
     */
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): HeadersInterceptor = StatisticsInterceptor(
        scope.get<StatisticRepository>(),
        "User-Agent",
        "sampleonline/2.5.1011/androidtv",
        scope.get<AuthStateProvider>(),
        scope.get<HeaderProvider>()
    )
}
