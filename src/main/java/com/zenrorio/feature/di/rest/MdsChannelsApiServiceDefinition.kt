/*
 * Supplies the channels API service to Koin from the Retrofit registered as
 * SHORT_REQUEST_RETROFIT. Sibling definitions use MDS_RETROFIT, so channel calls run on that other
 * instance instead.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.tv.channels.api.ChannelsApiService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object MdsChannelsApiServiceDefinition:Function2<Scope, ParametersHolder, ChannelsApiService>{
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder)=
        provideChannelsApiService(scope.get<Retrofit>(qualifier = named("SHORT_REQUEST_RETROFIT")))
}

private fun provideChannelsApiService(retrofit: Retrofit): ChannelsApiService = retrofit.create(ChannelsApiService::class.java)
