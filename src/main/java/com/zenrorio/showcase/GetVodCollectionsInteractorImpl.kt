/*
 * Loads VOD collections for a feed by handing the params to the showcase gateway and returning its
 * paginated result as is.
 */
package com.zenrorio.showcase

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.showcase.api.ShowCaseGateway
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.Pagination
import com.zenrorio.vod.model.PaginationData

class GetVodCollectionsInteractorImpl(private val showCaseGateWay: ShowCaseGateway) : GetVodCollectionsInteractor {

    override suspend fun invoke(params: GetVodCollectionsInteractor.Params?): CoroutineResult<PaginationData<RecommendationImpl.VodCollection>> {
        // The safe cast turns any GridPagination that is not a Pagination into null, so it loads
        // as unpaginated; null params also give an empty feed id.
        return showCaseGateWay.loadCollection(params?.feedId ?: "", params?.pagination as? Pagination)
    }
}
