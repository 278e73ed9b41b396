/*
 * Builds the personal recommendations service from a Retrofit instance that is resolved from the
 * Koin scope by a named qualifier.
 */
package com.zenrorio.feature.showcase.di

import com.zenrorio.showcase.recommendations.api.PersonalRecommendationsApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object PersonalRecommendationsApiFactory : Function2<Scope, ParametersHolder, PersonalRecommendationsApi> {
    /**
     * The named Retrofit must already be bound in this scope, or Koin fails resolution; the
     * qualifier string must match that binding exactly.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ) = provideUserRecommendationsApiService(
        scope.get<Retrofit>(named("MDS_ERROR_CATCHING_RETROFIT")),
    )
}

/**
 * Retrofit generates the service proxy from the interface's annotations, so its endpoints use this
 * instance's base URL and converters.
 */
private fun provideUserRecommendationsApiService(retrofit: Retrofit): PersonalRecommendationsApi =
    retrofit.create(PersonalRecommendationsApi::class.java)
