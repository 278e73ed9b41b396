/*
 * Fetches a page of recommendations for a metadata id through the VOD API gateway.
 */
package com.zenrorio.vod

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.vod.model.PaginationData
import com.zenrorio.vod.model.VodItem

class GetMoreInfoRecommendationVodsInteractorImpl(
    private val vodApiGateway: VodApiGateway
) : GetMoreInfoRecommendationVodsInteractor {
    override suspend fun invoke(params: GetMoreInfoRecommendationVodsInteractor.Params?): CoroutineResult<PaginationData<VodItem>> {
        // Null params or pagination send limit and offset as 0 and the id as empty; offset is read
        // from nextPage.
        return vodApiGateway.loadMoreInfoVodRecommendations(
            metadataId = params?.metadataId ?: "",
            limit = params?.pagination?.limit ?: 0,
            offset = params?.pagination?.nextPage ?: 0
        )
    }

}
