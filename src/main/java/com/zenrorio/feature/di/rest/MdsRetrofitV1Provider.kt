/*
 * Builds a Retrofit instance for the MDS v1 base URL on the MDS_INTERACTOR_CLIENT OkHttpClient,
 * passing the SerializationConverterFactory converter to provideMdsRetrofit.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.tools.helpers.util.UrlConstant
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Differs from MdsRetrofitV1MdsClientProvider only in the OkHttpClient qualifier.
 */
internal val MdsRetrofitV1Provider: Scope.(ParametersHolder) -> Retrofit = {
    provideMdsRetrofit(
        UrlConstant.MDS_URL_V1,
        get<OkHttpClient>(qualifier = named("MDS_INTERACTOR_CLIENT")),
        arrayOf(get<Converter.Factory>(qualifier = named("SerializationConverterFactory")))
    )
}
