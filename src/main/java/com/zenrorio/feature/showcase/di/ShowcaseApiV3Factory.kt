/*
 * Creates the V3 showcase service through Retrofit, using a Retrofit instance bound under its own
 * named qualifier in Koin.
 */
package com.zenrorio.feature.showcase.di

import com.zenrorio.showcase.api.ShowcaseApiV3
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object ShowcaseApiV3Factory : Function2<Scope, ParametersHolder, ShowcaseApiV3> {
    /**
     * The qualifier is lowercase, unlike the other factories here, and must match its binding's
     * string exactly for resolution to succeed.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ) = provideShowCaseApiV3Service(
        scope.get<Retrofit>(named("vod_v3_retrofit")),
    )
}

private fun provideShowCaseApiV3Service(retrofit: Retrofit): ShowcaseApiV3 = retrofit.create(ShowcaseApiV3::class.java)
