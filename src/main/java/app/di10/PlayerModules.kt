package app.di10

import app.api.ApiProvider
import Qc.PriceMapper
import Sa.VodItemPageMapper
import Vc.VodMetadataApi
import com.zenrorio.persons.GetPersonUseCase
import person.vod.PersonVodItemsContract
import person.vod.PersonVodItemsInteractor
import person.vod.PersonVodItemsRepository
import app.persons.PersonCardApi
import app.persons.PersonRepositoryImpl
import app.persons.PersonsApi
import app.feature.Feature
import app.feature.PersonsUseCaseImpl
import ma.PersonMapper
import org.koin.core.qualifier.named
import org.koin.dsl.module
import app.config2.AppConfig

/**
 * Each single is built on first lookup and then shared.
 */
internal val PlayerModules = module {
    single<PersonCardApi> {
        // Both APIs arrive as ApiProvider, told apart only by their qualifier, so swapping the
        // named types swaps the providers.
        PersonRepositoryImpl(
            personsApi = get<ApiProvider<PersonsApi>>(named<PersonsApi>()),
            vodMetadataApi = get<ApiProvider<VodMetadataApi>>(named<VodMetadataApi>()),
            personMapper = PersonMapper(),
            vodItemPageMapper = VodItemPageMapper(),
            isSeriesIncluded = AppConfig.isSeriesIncluded
        )
    }

    single<GetPersonUseCase> { PersonVodItemsRepository(personRepository = get()) }

    single<PersonVodItemsContract> { PersonVodItemsInteractor(personRepository = get(), priceMapper = PriceMapper()) }

    single<Feature> { PersonsUseCaseImpl(personRepository = get()) }
}
