/*
 * Registers Koin singletons for watch history: an API from the Retrofit qualified
 * UNVERSIONNED_RETROFIT, and a gateway.
 */
package com.zenrorio.feature.di.profile

import com.zenrorio.watch.history.WatchHistoryApi
import com.zenrorio.watch.history.WatchHistoryGateway
import com.zenrorio.watch.history.WatchHistoryGatewayImpl
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val watchHistory = module {

    single<WatchHistoryApi> {
        // Resolution fails if no Retrofit is registered under this exact qualifier name.
        get<Retrofit>(named("UNVERSIONNED_RETROFIT")).create(WatchHistoryApi::class.java)
    }

    single<WatchHistoryGateway> {
        WatchHistoryGatewayImpl(get())
    }

}
