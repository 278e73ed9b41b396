/*
 * Forwards a catchup items request to the VOD gateway, turning optional params into a feed id,
 * page limit and next page, and returns the gateway's result unchanged.
 */
package com.zenrorio.showcase

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.VodApiGateway
import com.zenrorio.vod.model.PaginationData

class GetVodCatchupItemsInteractorImpl(private val vodApiGateway: VodApiGateway) :
    GetVodCatchupItemsInteractor {
    override suspend fun invoke(params: GetVodCatchupItemsInteractor.Params?): CoroutineResult<PaginationData<RecommendationImpl.Film.Catchup>> {
        // With null params the feed id becomes an empty string and both limit and nextPage are
        // passed as null.
        return vodApiGateway.loadVodCatchupItems(params?.feedId ?: "", params?.pagination?.limit, params?.pagination?.nextPage)
    }
}
