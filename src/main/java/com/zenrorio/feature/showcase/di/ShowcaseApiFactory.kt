/*
 * Creates the showcase service interface through Retrofit, using the instance bound in the Koin
 * scope under a named qualifier.
 */
package com.zenrorio.feature.showcase.di

import com.zenrorio.showcase.api.ShowcaseApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object ShowcaseApiFactory : Function2<Scope, ParametersHolder, ShowcaseApi> {
    /**
     * The service takes its base URL and converters from the Retrofit resolved here, so changing
     * the qualifier changes which backend it calls.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ) = provideShowCaseApiV2Service(
        scope.get<Retrofit>(named("VOD_RETROFIT")),
    )
}

private fun provideShowCaseApiV2Service(retrofit: Retrofit): ShowcaseApi = retrofit.create(ShowcaseApi::class.java)
