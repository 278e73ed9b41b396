/*
 * Supplies Koin with a Retrofit for UrlConstant.MDS_URL_V3 on the shared VOD_CLIENT, using only
 * the serialization converter factory. Its parameters are never read.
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

internal object VodV3Retrofit : Function2<Scope, ParametersHolder, Retrofit> {
    private val serializationFactoryQualifier = named("SerializationConverterFactory")
    override fun invoke(scope: Scope, parameters: ParametersHolder): Retrofit {
        // This is the only VOD variant without ScalarsConverterFactory, so it has no scalars
        // converter to rely on.
        return provideMdsRetrofit(
                mdsUrl = UrlConstant.MDS_URL_V3,
                client = scope.get<OkHttpClient>(named("VOD_CLIENT")),
                scope.get<Converter.Factory>(serializationFactoryQualifier)
        )
    }
}
