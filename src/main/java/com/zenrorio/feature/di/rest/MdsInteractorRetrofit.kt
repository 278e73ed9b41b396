/*
 * Builds a Retrofit for UrlConstant.MDS_URL_V2 on the OkHttpClient named MDS_INTERACTOR_CLIENT, as
 * a Koin definition that ignores its parameters. Unlike the base variant, it also adds a scalars
 * converter.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.tools.helpers.util.UrlConstant
import kotlin.jvm.functions.Function2
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

internal object MdsInteractorRetrofit : Function2<Scope, ParametersHolder, Retrofit> {
    private val serializationFactoryQualifier = named("SerializationConverterFactory")
    override fun invoke(scope: Scope, parameters: ParametersHolder): Retrofit {
        // Passes the serialization factory first and the scalars factory second. VodV1Retrofit and
        // VodV2Retrofit pass these two factories in the reverse order.
        return provideMdsRetrofit(
                mdsUrl = UrlConstant.MDS_URL_V2,
                client = scope.get<OkHttpClient>(named("MDS_INTERACTOR_CLIENT")),
                scope.get<Converter.Factory>(serializationFactoryQualifier),
                ScalarsConverterFactory.create()
        )
    }
}
