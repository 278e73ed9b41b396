/*
 * Builds a Retrofit instance for the MDS v2 base URL on the MDS_INTERACTOR_CLIENT OkHttpClient,
 * passing both the serialization converter and ScalarsConverterFactory.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.tools.helpers.util.UrlConstant
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Retrofit uses the first registered factory that handles a type, so the order in which these two
 * are registered decides which one converts types both accept.
 */
internal val MdsRetrofitV2Provider: Scope.(ParametersHolder) -> Retrofit = {
    provideMdsRetrofit(
        UrlConstant.MDS_URL_V2,
        get<OkHttpClient>(qualifier = named("MDS_INTERACTOR_CLIENT")),
        arrayOf(
            get<Converter.Factory>(qualifier = named("SerializationConverterFactory")),
            ScalarsConverterFactory.create()
        )
    )
}
