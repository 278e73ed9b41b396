/*
 * Builds StatisticsRequestErrorInterceptor around the StatisticRequestErrorRepository resolved
 * from the scope. Both OkHttp client definitions pass the result to enableRequestErrorStatistics.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.feature.rest.statistic.StatisticRequestErrorRepository
import com.zenrorio.feature.rest.statistic.StatisticsRequestErrorInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MdsStatisticsRequestErrorInterceptorDefinition :
    Function2<Scope, ParametersHolder, StatisticsRequestErrorInterceptor> {
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder) =
        StatisticsRequestErrorInterceptor(scope.get<StatisticRequestErrorRepository>())
}
