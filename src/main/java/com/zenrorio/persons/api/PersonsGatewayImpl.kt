/*
 * Fetches person details and per-post VOD lists through two injected APIs and turns each response
 * into a domain model with injected mappers. Both methods take the same two steps: the network
 * call runs inside a try that turns errors into a Failure, then a when maps a Success body or
 * forwards the caught exception.
 */
package com.zenrorio.persons.api

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.persons.mapping.PersonFromNetworkMapper
import com.zenrorio.persons.model.Person
import com.zenrorio.serials.mapping.ArrayItemToVodItems
import com.zenrorio.vod.api.VodApiV2
import com.zenrorio.vod.model.VodItems
import java.util.concurrent.CancellationException

internal class PersonsGatewayImpl(
    private val personsApi: PersonsApiV1,
    private val vodApiV2: VodApiV2,
    private val mapPersonFromNetwork: PersonFromNetworkMapper,
    private val mapVodItemFromNetwork: ArrayItemToVodItems,
    private val isSerialsEnabled: Boolean
) : PersonsGateway {

    override suspend fun loadPersonDetails(personId: String): CoroutineResult<Person> {
        // Network errors become a Failure, cancellation is propagated
        val result = try {
            CoroutineResult.Success(personsApi.loadPersonDetails(personId))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        // Mapping runs outside the try, so an exception from the mapper, or the
        // NullPointerException from !! when it returns null, is thrown to the caller instead of
        // becoming a Failure.
        return when (result) {
            is CoroutineResult.Success -> CoroutineResult.Success(mapPersonFromNetwork(result.value.data)!!)
            is CoroutineResult.Failure -> CoroutineResult.Failure(result.value)
        }
    }

    override suspend fun loadVodsForPersonPost(
        personId: String,
        postId: String,
        offset: Int
    ): CoroutineResult<VodItems> {
        // Network errors become a Failure, cancellation is propagated
        val result = try {
            // isSerialsEnabled comes from the constructor, so every request from one instance
            // sends the same value.
            CoroutineResult.Success(
                vodApiV2.loadVodsForPersonRole(
                    personId,
                    postId,
                    offset,
                    isSerialsEnabled
                )
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        // As above, a null or throwing mapping escapes as an exception rather than a Failure.
        return when (result) {
            is CoroutineResult.Success -> CoroutineResult.Success(mapVodItemFromNetwork(result.value)!!)
            is CoroutineResult.Failure -> CoroutineResult.Failure(result.value)
        }
    }

}
