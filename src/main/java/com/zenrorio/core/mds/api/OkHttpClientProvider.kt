package com.zenrorio.core.mds.api

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

/**
 * The MDS interactor's HTTP clients: [get] for the API calls, [forPing] for the reachability
 * checks, both with MDSInteractor.TIMEOUT seconds to connect and read.
 */
class OkHttpClientProvider {

    fun get(): OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(MDSInteractor.TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(MDSInteractor.TIMEOUT, TimeUnit.SECONDS)
            .build()

    val forPing: OkHttpClient
        get() = get()
}
