/*
 * Supplies Koin with a Retrofit for UrlConstant.MDS_URL_BASE by pulling two things from the
 * resolving scope, the OkHttpClient registered as MDS_CLIENT and the shared serialization
 * converter factory, and handing them to provideMdsRetrofit. The definition parameters are never
 * read.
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

internal object MdsBaseRetrofit : Function2<Scope, ParametersHolder, Retrofit> {
    /**
     * Must match the name the converter factory is registered under, or scope.get fails when this
     * definition resolves.
     */
    private val serializationFactoryQualifier = named("SerializationConverterFactory")
    override fun invoke(scope: Scope, parameters: ParametersHolder): Retrofit {
        return provideMdsRetrofit(
                mdsUrl = UrlConstant.MDS_URL_BASE,
                client = scope.get<OkHttpClient>(named("MDS_CLIENT")),
                scope.get<Converter.Factory>(serializationFactoryQualifier)
        )
    }
}
