/*
 * Supplies Koin with a Retrofit for UrlConstant.LK_URL that uses the OkHttpClient registered as
 * MDS_PAYMENT_CLIENT and the shared serialization converter factory. Its parameters go unused.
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

internal object PaymentRetrofit : Function2<Scope, ParametersHolder, Retrofit> {
    private val serializationFactoryQualifier = named("SerializationConverterFactory")
    override fun invoke(scope: Scope, parameters: ParametersHolder): Retrofit {
        // RegistrationRetrofit builds a Retrofit for the same LK_URL with the same converter. The
        // two differ only in the named client they pull.
        return provideMdsRetrofit(
                mdsUrl = UrlConstant.LK_URL,
                client = scope.get<OkHttpClient>(named("MDS_PAYMENT_CLIENT")),
                scope.get<Converter.Factory>(serializationFactoryQualifier)
        )
    }
}
