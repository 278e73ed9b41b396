/*
 * Supplies the catch-up API to Koin. It takes the Retrofit registered under the MDS_RETROFIT
 * qualifier from the resolving scope and has Retrofit build the interface implementation.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.catchup.api.CatchUpApiV1
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object MdsCatchUpApiV1Definition : Function2<Scope, ParametersHolder, CatchUpApiV1> {
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): CatchUpApiV1 =
        providerCatchUpApi(scope.get<Retrofit>(qualifier = named("MDS_RETROFIT")))
}

private fun providerCatchUpApi(retrofit: Retrofit): CatchUpApiV1 = retrofit.create(CatchUpApiV1::class.java)
