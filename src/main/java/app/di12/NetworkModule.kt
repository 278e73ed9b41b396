/*
 * Turns AppModule's definitions into the Koin module that is loaded, and builds the Retrofit
 * builders those definitions use.
 */
package app.di12

import okhttp3.OkHttpClient
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * The with block puts AppModule in scope so that its member extension runs against this module.
 */
val networkModule: Module = module {
    with(AppModule) { defineModule() }
}

/**
 * Retrofit asks converter factories in the order added, so caller-supplied converters take
 * precedence over ScalarsConverterFactory.create().
 */
fun createRetrofit(
    httpClient: OkHttpClient,
    vararg factories: Converter.Factory
): Retrofit.Builder {
    // The base URL is not set here; build() on Retrofit.Builder throws until the caller supplies
    // one.
    return Retrofit.Builder()
        .client(httpClient)
        .apply { factories.forEach { addConverterFactory(it) } }
        .addConverterFactory(ScalarsConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
}
