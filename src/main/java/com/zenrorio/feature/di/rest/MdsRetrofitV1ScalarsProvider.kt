/*
 * Builds a Retrofit instance for the MDS v1 base URL on the MDS_INTERACTOR_CLIENT OkHttpClient,
 * passing only ScalarsConverterFactory to provideMdsRetrofit.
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
 * The explicit type argument keeps the array as Array<Converter.Factory>, since Kotlin arrays are
 * invariant and would otherwise infer the narrower ScalarsConverterFactory element type.
 */
internal val MdsRetrofitV1ScalarsProvider: Scope.(ParametersHolder) -> Retrofit = {
    provideMdsRetrofit(
        UrlConstant.MDS_URL_V1,
        get<OkHttpClient>(qualifier = named("MDS_INTERACTOR_CLIENT")),
        arrayOf<Converter.Factory>(
            ScalarsConverterFactory.create()
        )
    )
}
