/*
 * Supplies Koin with a Retrofit for UrlConstant.MDS_URL_V2 on VOD_CLIENT, with a scalars converter
 * placed ahead of the shared serialization factory. Its parameters are ignored.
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

internal object VodV2Retrofit : Function2<Scope, ParametersHolder, Retrofit> {
    private val serializationFactoryQualifier = named("SerializationConverterFactory")
    override fun invoke(scope: Scope, parameters: ParametersHolder): Retrofit {
        // MdsInteractorRetrofit shares this base URL but passes the two converters in the opposite
        // order and uses a different client.
        return provideMdsRetrofit(
                mdsUrl = UrlConstant.MDS_URL_V2,
                client = scope.get<OkHttpClient>(named("VOD_CLIENT")),
                ScalarsConverterFactory.create(),
                scope.get<Converter.Factory>(serializationFactoryQualifier)
        )
    }
}
