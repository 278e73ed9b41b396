/*
 * Supplies VodApiServiceV2 from the Retrofit bound to VOD_RETROFIT, which Retrofit turns into a
 * generated implementation of the interface.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.feature.vod.api.VodApiServiceV2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object MdsVodApiServiceV2Definition : Function2<Scope, ParametersHolder, VodApiServiceV2> {
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder) = provideV2VodService(scope.get<Retrofit>(qualifier = named("VOD_RETROFIT")))
}

private fun provideV2VodService(retrofit: Retrofit): VodApiServiceV2 = retrofit.create(VodApiServiceV2::class.java)
