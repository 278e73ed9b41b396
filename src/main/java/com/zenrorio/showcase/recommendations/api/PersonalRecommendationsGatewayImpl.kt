/*
 * Fetches one page of personal recommendations from the API and maps the DTO response into domain
 * pagination data, reporting errors as a result value rather than throwing. The request and the
 * mapping each run in their own try block. A network or parse error and a mapping error both end
 * as Failure, while coroutine cancellation still propagates to the caller.
 */
package com.zenrorio.showcase.recommendations.api

import com.zenrorio.common.serialization.Item
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.showcase.recommendations.mapping.DTOPersonalRecommendationToPersonalRecommendationsMapper
import com.zenrorio.showcase.recommendations.model.DTOPersonalRecommendations
import com.zenrorio.showcase.recommendations.personal.PersonalRecommendationsGateway
import com.zenrorio.vod.model.Pagination
import com.zenrorio.vod.model.PaginationData

import java.util.concurrent.CancellationException

class PersonalRecommendationsGatewayImpl(
    private val api: PersonalRecommendationsApi,
    private val mapPersonalRecommendations: DTOPersonalRecommendationToPersonalRecommendationsMapper
) : PersonalRecommendationsGateway {
    /**
     * The offset is pagination.nextPage, or 0 when pagination or nextPage is null; for example,
     * nextPage 2 requests offset 2.
     */
    override suspend fun getPersonalRecommendations(
        pagination: Pagination?
    ): CoroutineResult<PaginationData<RecommendationImpl.PersonalRecommendations>> {
        // Cancellation is rethrown, any other error becomes a Failure
        val response: CoroutineResult<Item.ReceiveArrayItem<DTOPersonalRecommendations>> = try {
            CoroutineResult.Success(api.getUserRecommendations(offset = pagination?.nextPage ?: 0))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        return when (response) {
            is CoroutineResult.Success -> {
                val mapped: CoroutineResult<PaginationData<RecommendationImpl.PersonalRecommendations>> = try {
                    CoroutineResult.Success(mapPersonalRecommendations(response.value))
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    CoroutineResult.Failure(e)
                }
                // Re-wraps the mapped result as the declared return type; the value or throwable
                // passes through unchanged.
                when (mapped) {
                    is CoroutineResult.Failure -> CoroutineResult.Failure(mapped.value)
                    is CoroutineResult.Success -> CoroutineResult.Success(mapped.value)
                }
            }
            is CoroutineResult.Failure -> CoroutineResult.Failure(response.value)
        }
    }
}
