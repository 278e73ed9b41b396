/*
 * Builds a Retrofit instance for the MDS v2.1 base URL on the MDS_INTERACTOR_CLIENT OkHttpClient,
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
 * Same client and converter as MdsRetrofitV1Provider, and only the base URL constant differs.
 */
internal val MdsRetrofitV2Point1Provider: Scope.(ParametersHolder) -> Retrofit = {
    provideMdsRetrofit(
        UrlConstant.MDS_URL_V2_1,
        get<OkHttpClient>(qualifier = named("MDS_INTERACTOR_CLIENT")),
        arrayOf(
            get<Converter.Factory>(qualifier = named("SerializationConverterFactory"))
        )
    )
}
