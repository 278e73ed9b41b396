package app.di12

import okhttp3.OkHttpClient
import app.di.module.Module
import org.koin.dsl.module
import retrofit2.Converter
import retrofit2.Retrofit
import rj.g_2
import sj.k_2

val networkModule: Module = module {
    with(AppModule) { defineModule() }
}

/**
 * Retrofit asks converter factories in the order added, so caller-supplied converters take
 * precedence over k_2.f().
 */
fun createRetrofit(
    client: OkHttpClient,
    vararg converter: Converter.Factory
): Retrofit.Builder {
    return Retrofit.Builder()
        .client(client)
        .apply { converter.forEach { addConverterFactory(it) } }
        .addConverterFactory(k_2.f())
        .addCallAdapterFactory(g_2.d())
}
