/*
 * Exposes StatisticApiService to Koin by resolving the Retrofit qualified MDS_OLD_RETROFIT and
 * creating the service proxy from it.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.feature.statistic.api.StatisticApiService
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object StatisticApi : Function2<Scope, ParametersHolder, StatisticApiService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): StatisticApiService {
        return provideStatisticApiService(retrofit = scope.get<Retrofit>(named("MDS_OLD_RETROFIT")))
    }
}

/**
 * Being private and top-level, this helper is visible only within this file, so its name cannot
 * clash with the other provide functions in the package.
 */
private fun provideStatisticApiService(retrofit: Retrofit): StatisticApiService = retrofit.create(StatisticApiService::class.java)
