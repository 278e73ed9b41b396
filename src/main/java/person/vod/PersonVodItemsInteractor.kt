/*
 * Fetches a person's VOD items through the gateway and converts them with the mapper, which also
 * receives the post id, while failures pass through unchanged.
 */
package person.vod

import app.persons.PersonCardApi
import app.result.Result
import app.time.OfferRequester
import com.zenrorio.vod.actions.mapping.VodItemsToPersonVodItemsMapper as VodToPersonMapper

class PersonVodItemsInteractor(private val gateway: PersonCardApi, private val mapVodItemsToPersonVodItems: VodToPersonMapper) :
    PersonVodItemsContract {


    override suspend fun fetch(tsr: OfferRequester.Params): Result<List<Any>> {

        // The cast throws ClassCastException unless the caller passes a
        // PersonVodItemsContract.Param.
        return this.fetchItems(tsr as PersonVodItemsContract.Param)
    }


    suspend fun fetchItems(tsr: PersonVodItemsContract.Param): Result<List<Any>> {

        val responses = gateway.getVodItem(tsr.personId, tsr.postId)


        return when (responses) {

            is Result.Success -> {

                val response = responses.value


                val mapped = mapVodItemsToPersonVodItems.invoke(VodToPersonMapper.Param(response, tsr.postId))
                Result.Success(mapped)

            }

            is Result.Failure -> {

                // Only the exception is carried over, wrapped in a new Failure.
                Result.Failure(responses.exception)
            }
        }
    }
}
