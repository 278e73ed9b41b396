/*
 * Exposes SearchApiService to Koin by resolving the Retrofit qualified MDS_V2_1_RETROFIT and
 * having it generate an implementation of that interface.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.search.api.SearchApiService
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object SearchApi : Function2<Scope, ParametersHolder, SearchApiService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SearchApiService {
        return provideSearchApiService(retrofit = scope.get<Retrofit>(named("MDS_V2_1_RETROFIT")))
    }
}

/**
 * retrofit.create returns a new proxy on every call.
 */
private fun provideSearchApiService(retrofit: Retrofit): SearchApiService = retrofit.create(SearchApiService::class.java)
