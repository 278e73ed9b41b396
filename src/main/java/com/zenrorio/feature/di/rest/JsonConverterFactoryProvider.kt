/*
 * Turns the Koin-provided kotlinx.serialization Json into a Retrofit Converter.Factory through the
 * asConverterFactory extension, so Retrofit bodies use that Json configuration.
 */
package com.zenrorio.feature.di.rest

import com.zenrorio.util.httpclient.asConverterFactory
import kotlinx.serialization.json.Json
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Converter

internal val JsonConverterFactoryProvider: Scope.(ParametersHolder) -> Converter.Factory = {
    provideJsonConverterFactory(get<Json>())
}

private fun provideJsonConverterFactory(json: Json): Converter.Factory = json.asConverterFactory()
