/*
 * Paginated interactor contract that yields favorite channels shaped as recommendation items; its
 * parameter wraps a grid pagination that selects the page to load.
 */
package com.zenrorio.channels.favorites

import com.zenrorio.common.Interactor
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.GridPagination
import com.zenrorio.vod.model.PaginationData

interface GetRecommendationFavoriteChannelsInteractor : Interactor.PaginationInteractor<GetRecommendationFavoriteChannelsInteractor.Params, PaginationData<RecommendationImpl.FavoriteChannel>> {
    data class Params(val pagination: GridPagination) : Interactor.PaginationInteractor.Params
}
