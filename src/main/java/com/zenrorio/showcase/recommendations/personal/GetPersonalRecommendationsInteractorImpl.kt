/*
 * Loads personal recommendations by delegating straight to the gateway and returning its
 * CoroutineResult unchanged.
 */
package com.zenrorio.showcase.recommendations.personal

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.Pagination
import com.zenrorio.vod.model.PaginationData

internal class GetPersonalRecommendationsInteractorImpl(
    private val gateway: PersonalRecommendationsGateway
) : GetPersonalRecommendationsInteractor {
    override suspend operator fun invoke(params: GetPersonalRecommendationsInteractor.Params?): CoroutineResult<PaginationData<RecommendationImpl.PersonalRecommendations>> {
        // Null params, a null pagination, or a GridPagination that is not also a Pagination all
        // reach the gateway as null.
        return gateway.getPersonalRecommendations(params?.pagination as? Pagination)
    }
}
