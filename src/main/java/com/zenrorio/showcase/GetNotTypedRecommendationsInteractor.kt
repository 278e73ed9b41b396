/*
 * Declares a paginated use case that yields recommendation banners of any subtype for one feed
 * line. Params requires the feed and defaults pagination to null.
 */
package com.zenrorio.showcase

import com.zenrorio.common.Interactor
import com.zenrorio.showcase.model.ShowCase
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.Pagination
import com.zenrorio.vod.model.PaginationData

interface GetNotTypedRecommendationsInteractor : Interactor.PaginationInteractor<GetNotTypedRecommendationsInteractor.Params, PaginationData<RecommendationImpl.Banner>> {

    data class Params(
        val pagination: Pagination? = null,
        val feed: ShowCase.FeedLine.Recommendation
    ) : Interactor.PaginationInteractor.Params
}
