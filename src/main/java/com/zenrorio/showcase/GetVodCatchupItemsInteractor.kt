/*
 * Contract for a paged interactor that returns catch-up film recommendations, with Params holding
 * the feed id and the page to fetch.
 */
package com.zenrorio.showcase

import com.zenrorio.common.Interactor
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.Pagination
import com.zenrorio.vod.model.PaginationData

interface GetVodCatchupItemsInteractor : Interactor.PaginationInteractor<GetVodCatchupItemsInteractor.Params, PaginationData<RecommendationImpl.Film.Catchup>> {

    data class Params(
        val feedId: String,
        val pagination: Pagination
    ) : Interactor.PaginationInteractor.Params
}
