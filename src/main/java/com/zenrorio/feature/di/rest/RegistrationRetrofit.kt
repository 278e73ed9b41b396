/*
 * Supplies Koin with a Retrofit for UrlConstant.LK_URL that uses the OkHttpClient registered as
 * REGISTRATION_CLIENT and the shared serialization converter factory. Its parameters are ignored.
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

internal object RegistrationRetrofit : Function2<Scope, ParametersHolder, Retrofit> {
    private val serializationFactoryQualifier = named("SerializationConverterFactory")
    override fun invoke(scope: Scope, parameters: ParametersHolder): Retrofit {
        // Matches PaymentRetrofit except for the client qualifier, so requests go through
        // REGISTRATION_CLIENT.
        return provideMdsRetrofit(
                mdsUrl = UrlConstant.LK_URL,
                client = scope.get<OkHttpClient>(named("REGISTRATION_CLIENT")),
                scope.get<Converter.Factory>(serializationFactoryQualifier)
        )
    }
}
