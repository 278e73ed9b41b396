/*
 * Registers Koin singletons for the person card and person VOD features. Each binding is built
 * once on first request, and later bindings resolve their gateway from the container by the needed
 * type.
 */
package app.di10

import app.api.ApiProvider
import com.zenrorio.vod.actions.mapping.VodItemsToPersonVodItemsMapperImpl
import app.showcase.mapper.VodItemPageMapper
import app.vod.api.VodMetadataApi
import person.vod.GetPersonUseCase
import person.vod.PersonVodItemsContract
import person.vod.PersonVodItemsInteractor
import person.vod.PersonVodItemsRepository
import app.persons.PersonCardApi
import app.persons.PersonRepositoryImpl
import app.persons.PersonsApi
import app.feature.Feature
import app.feature.PersonsUseCaseImpl
import com.zenrorio.persons.mapping.PersonFromNetworkMapperImpl
import org.koin.core.qualifier.named
import org.koin.dsl.module
import com.zenrorio.util.AppConfig

internal val PlayerModules = module {
    // Both API providers are looked up by type-name qualifiers, so they must be registered under
    // those names or creating this singleton fails.
    single<PersonCardApi> {
        PersonRepositoryImpl(
            personsApi = get<ApiProvider<PersonsApi>>(named<PersonsApi>()),
            vodApiV2 = get<ApiProvider<VodMetadataApi>>(named<VodMetadataApi>()),
            mapPersonFromNetwork = PersonFromNetworkMapperImpl(),
            mapVodItemFromNetwork = VodItemPageMapper(),
            isSerialsIncluded = AppConfig.IS_SERIALS_ENABLED
        )
    }

    // get() infers its type from the constructor parameter, so exactly one binding of that type
    // must be available.
    single<GetPersonUseCase> { PersonVodItemsRepository(gateway = get()) }

    single<PersonVodItemsContract> { PersonVodItemsInteractor(gateway = get(), mapVodItemsToPersonVodItems = VodItemsToPersonVodItemsMapperImpl()) }

    single<Feature> { PersonsUseCaseImpl(personsGateway = get()) }
}
