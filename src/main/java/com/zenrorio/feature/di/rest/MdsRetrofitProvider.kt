package com.zenrorio.feature.di.rest

import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * A Retrofit on [mdsUrl] through [client]; the converter factories are asked in the order given, and
 * only those (the definitions pass scalars where they want it).
 */
internal fun provideMdsRetrofit(mdsUrl: String, client: OkHttpClient, vararg factories: Converter.Factory): Retrofit {
    val builder = Retrofit.Builder().baseUrl(mdsUrl).client(client)
    factories.forEach { builder.addConverterFactory(it) }
    return builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
}

@JvmName("provideMdsRetrofitOf")
internal fun provideMdsRetrofit(mdsUrl: String, client: OkHttpClient, factories: Array<Converter.Factory>): Retrofit =
    provideMdsRetrofit(mdsUrl, client, *factories)
