/*
 * Declares the paged loader for a recommendation feed line's banner collection items. Its Params
 * carry the feed line and an optional pagination value.
 */
package com.zenrorio.showcase.collections

import com.zenrorio.common.Interactor
import com.zenrorio.showcase.model.ShowCase
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.Pagination
import com.zenrorio.vod.model.PaginationData

interface GetBannerCollectionItemsInteractor : Interactor.PaginationInteractor<GetBannerCollectionItemsInteractor.Params, PaginationData<RecommendationImpl.Banner.CollectionItem>> {

    /**
     * Pagination may be null, and feed is non-null here, but invoke receives Params itself as
     * nullable.
     */
    data class Params(
        val pagination: Pagination?,
        val feed: ShowCase.FeedLine.Recommendation
    ) : Interactor.PaginationInteractor.Params
}
