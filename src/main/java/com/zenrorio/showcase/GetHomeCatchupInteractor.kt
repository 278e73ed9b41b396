/*
 * Declares a paginated use case that yields broadcast-program banners for one recommendation feed
 * line. Params pairs that feed with an optional pagination.
 */
package com.zenrorio.showcase

import com.zenrorio.common.Interactor
import com.zenrorio.showcase.model.ShowCase
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.Pagination
import com.zenrorio.vod.model.PaginationData

interface GetHomeCatchupInteractor : Interactor.PaginationInteractor<GetHomeCatchupInteractor.Params, PaginationData<RecommendationImpl.Banner.BroadCastProgram>> {

    data class Params(
        val pagination: Pagination?,
        val feed: ShowCase.FeedLine.Recommendation,
    ) : Interactor.PaginationInteractor.Params

}
