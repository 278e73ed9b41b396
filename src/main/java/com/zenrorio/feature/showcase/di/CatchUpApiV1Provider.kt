/*
 * Supplies Koin with a CatchUpApiV1 that Retrofit builds from an instance resolved in the scope.
 */
package com.zenrorio.feature.showcase.di

import com.zenrorio.catchup.api.CatchUpApiV1
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object CatchUpApiV1Provider : Function2<Scope, ParametersHolder, CatchUpApiV1> {
    override fun invoke(scope: Scope, params: ParametersHolder): CatchUpApiV1 {
        // Needs a Retrofit bound under the OLD_VOD_RETROFIT qualifier, and Koin's get throws if no
        // such binding exists.
        return provideShowCaseV1ApiService(
            scope.get<Retrofit>(qualifier = named("OLD_VOD_RETROFIT"))
        )
    }
}

private fun provideShowCaseV1ApiService(retrofit: Retrofit): CatchUpApiV1 = retrofit.create(CatchUpApiV1::class.java)
