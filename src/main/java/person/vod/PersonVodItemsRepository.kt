/*
 * Returns the gateway's person lookup for the given person id unchanged. The generic params are
 * first cast to GetPersonUseCase.Input, and any other type throws at that cast.
 */
package person.vod

import app.persons.PersonCardApi
import app.time.OfferRequester
import app.result.Result
import app.person.Person as ExtraInfo

class PersonVodItemsRepository(private val gateway: PersonCardApi) : GetPersonUseCase {


    override suspend fun fetch(tsr: OfferRequester.Params): Result<ExtraInfo?> {

        return this.fetchItems(tsr as GetPersonUseCase.Input)
    }

    suspend fun fetchItems(tsr: GetPersonUseCase.Input): Result<ExtraInfo?> {

        val response = gateway.getPerson(tsr.personId)
        return response
    }
}
