/*
 * Supplies Koin with a Retrofit for UrlConstant.MDS_URL_V2 that uses the OkHttpClient named
 * SHORT_REQUEST_CLIENT and only the shared serialization converter. Its parameters are ignored.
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

internal object ShortRequestRetrofit : Function2<Scope, ParametersHolder, Retrofit> {
    private val serializationFactoryQualifier = named("SerializationConverterFactory")
    override fun invoke(scope: Scope, parameters: ParametersHolder): Retrofit {
        // MdsInteractorRetrofit and VodV2Retrofit use the same base URL. This one differs in its
        // client and in having no scalars converter.
        return provideMdsRetrofit(
                mdsUrl = UrlConstant.MDS_URL_V2,
                client = scope.get<OkHttpClient>(named("SHORT_REQUEST_CLIENT")),
                scope.get<Converter.Factory>(serializationFactoryQualifier)
        )
    }
}
