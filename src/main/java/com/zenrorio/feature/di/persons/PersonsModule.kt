/*
 * Registers Koin singletons for persons data: a gateway built from injected services and new
 * mappers, and three use cases whose arguments Koin resolves by type. Each is created once, on
 * first request, and then shared.
 */
package com.zenrorio.feature.di.persons

import com.zenrorio.persons.GetPersonUseCase
import com.zenrorio.persons.GetPersonUseCaseImpl
import com.zenrorio.persons.GetPersonVodItemsUseCase
import com.zenrorio.persons.GetPersonVodItemsUseCaseImpl
import com.zenrorio.persons.api.PersonsGateway
import com.zenrorio.persons.api.PersonsGatewayImpl
import com.zenrorio.persons.entirevods.GetPagedVodsForPersonPostUseCase
import com.zenrorio.persons.entirevods.GetPagedVodsForPersonPostUseCaseImpl
import com.zenrorio.persons.mapping.PersonFromNetworkMapperImpl
import com.zenrorio.serials.mapping.ArrayItemToVodItemsImpl
import com.zenrorio.util.AppConfig
import com.zenrorio.vod.actions.mapping.VodItemsToPersonVodItemsMapperImpl
import org.koin.core.qualifier.named
import org.koin.dsl.module

val personsModule = module {
    // The second get() needs a definition registered under the VOD_API_V2 qualifier, or creation
    // fails; the serials flag is read only once, when this singleton is built.
    single<PersonsGateway> {
        PersonsGatewayImpl(
            get(),
            get(named("VOD_API_V2")),
            PersonFromNetworkMapperImpl(),
            ArrayItemToVodItemsImpl(),
            AppConfig.IS_SERIALS_ENABLED
        )
    }
    single<GetPersonUseCase> {
        GetPersonUseCaseImpl(
            get()
        )
    }
    // The mapper is constructed here rather than injected, so Koin cannot substitute it.
    single<GetPersonVodItemsUseCase> {
        GetPersonVodItemsUseCaseImpl(
            get(),
            VodItemsToPersonVodItemsMapperImpl()
        )
    }
    single<GetPagedVodsForPersonPostUseCase> {
        GetPagedVodsForPersonPostUseCaseImpl(
            get()
        )
    }
}
