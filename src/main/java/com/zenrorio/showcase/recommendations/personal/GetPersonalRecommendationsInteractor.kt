/*
 * Declares the pagination interactor that loads personal recommendations. Its Params carry an
 * optional grid pagination, which the implementation hands on to the gateway.
 */
package com.zenrorio.showcase.recommendations.personal

import com.zenrorio.common.Interactor
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.GridPagination
import com.zenrorio.vod.model.PaginationData

interface GetPersonalRecommendationsInteractor :
    Interactor.PaginationInteractor<GetPersonalRecommendationsInteractor.Params, PaginationData<RecommendationImpl.PersonalRecommendations>> {

    data class Params(val pagination: GridPagination?) :
        Interactor.PaginationInteractor.Params
}
