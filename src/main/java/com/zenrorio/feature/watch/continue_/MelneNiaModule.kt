/*
 * Registers Koin singletons that link the last-watch Retrofit API and the app database to
 * gateways; the sync gateway combines the database entity with the server entity, which wraps the
 * API.
 */
package com.zenrorio.feature.watch.continue_

import com.zenrorio.database.AppDatabase
import com.zenrorio.database.ContinueDatabaseWatchEntityImpl
import com.zenrorio.watch.last.LastWatchApi
import com.zenrorio.watch.last.LastWatchSyncGateway
import com.zenrorio.watch.last.LastWatchSyncGatewayImpl
import com.zenrorio.watch.last.model.MelneNiaEntity
import com.zenrorio.watch.proceed.MelneNiaGateWay
import com.zenrorio.watch.proceed.MelneNiaGateWayImpl
import com.zenrorio.watch.proceed.MelneNiaServerEntityImpl
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val melneNia = module {

    single<LastWatchApi> {
        // Resolution fails unless a Retrofit is declared under this exact qualifier.
        get<Retrofit>(named("UNVERSIONNED_RETROFIT")).create(LastWatchApi::class.java)
    }


    single {
        ContinueDatabaseWatchEntityImpl(get<AppDatabase>())
    }

    single {
        MelneNiaServerEntityImpl(get<LastWatchApi>())
    }

    // The entity comes from parameters given at the first lookup; being a single, later lookups
    // reuse that instance.
    single<MelneNiaGateWay> { (entity: MelneNiaEntity) ->
        MelneNiaGateWayImpl(entity)
    }

    single<LastWatchSyncGateway> {
        LastWatchSyncGatewayImpl(get<ContinueDatabaseWatchEntityImpl>(), get<MelneNiaServerEntityImpl>())
    }
}
