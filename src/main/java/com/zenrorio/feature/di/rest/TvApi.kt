/*
 * Exposes TvApiService to Koin by resolving the Retrofit qualified MDS_RETROFIT and creating the
 * service proxy from it.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.feature.tvguide.api.TvApiService
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object TvApi : Function2<Scope, ParametersHolder, TvApiService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): TvApiService {
        return provideApiService(scope.get<Retrofit>(named("MDS_RETROFIT")))
    }
}

/**
 * The generic name is private to this file, so it does not clash with same-package helpers.
 */
private fun provideApiService(retrofit: Retrofit): TvApiService = retrofit.create(TvApiService::class.java)
