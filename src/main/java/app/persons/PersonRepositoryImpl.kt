/*
 * Fetches a person, or the VOD items tied to a person's role, and wraps the outcome in Result.
 * Each method first captures the raw API call as Success or Failure, rethrowing coroutine
 * cancellation. It then maps the payload only on Success. The mapper runs outside the try, so an
 * exception thrown while mapping reaches the caller instead of becoming a Failure.
 */
package app.persons

import app.api.ApiProvider
import app.person.Person
import com.zenrorio.persons.mapping.PersonFromNetworkMapper as PersonMapper
import app.result.Result
import app.showcase.mapper.VodItemMapper
import app.vod.api.VodMetadataApi
import com.zenrorio.vod.model.VodItems as ExtraInfo
import java.util.concurrent.CancellationException

internal class PersonRepositoryImpl(
    private val personsApi: ApiProvider<PersonsApi>,
    private val vodApiV2: ApiProvider<VodMetadataApi>,
    private val mapPersonFromNetwork: PersonMapper,
    private val mapVodItemFromNetwork: VodItemMapper,
    private val isSerialsIncluded: Boolean,
) : PersonCardApi {

    /**
     * The response is a single-item envelope, so the mapper gets the inner data
     * (responce.data.data) rather than the envelope itself.
     */
    override suspend fun getPerson(id: String): Result<Person?> {

        // Only the request is guarded; cancellation is rethrown so the coroutine can stop.
        val responce = try {
            Result.Success(personsApi.get().getPerson(id))
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.Failure(t)
        }
        return when (responce) {
            is Result.Success -> Result.Success(mapPersonFromNetwork(responce.data.data))
            is Result.Failure -> Result.Failure(responce.error)
        }
    }

    /**
     * The constructor's isSerialsIncluded flag is sent with every request, so callers cannot
     * change it per call.
     */
    override suspend fun getVodItem(personId: String, role: String, limit: Int): Result<ExtraInfo?> {
        val responce = try {
            Result.Success(
                vodApiV2.get().loadVodsForPersonRole(personId, role, limit,
                    isSerialsIncluded)
            )
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.Failure(t)
        }
        // Unlike getPerson, the whole response is handed to the VOD mapper without unwrapping an
        // inner data field.
        return when (responce) {
            is Result.Success -> Result.Success(mapVodItemFromNetwork(responce.data))
            is Result.Failure -> Result.Failure(responce.error)
        }
    }
}
