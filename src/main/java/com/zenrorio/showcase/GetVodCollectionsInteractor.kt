/*
 * Declares the paginated interactor for VOD collections, whose params hold a required feed id and
 * an optional grid pagination.
 */
package com.zenrorio.showcase

import com.zenrorio.common.Interactor
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.GridPagination
import com.zenrorio.vod.model.PaginationData

interface GetVodCollectionsInteractor : Interactor.PaginationInteractor<GetVodCollectionsInteractor.Params, PaginationData<RecommendationImpl.VodCollection>> {

    /**
     * pagination defaults to null, and the implementation uses it only when it is also a
     * Pagination.
     */
    data class Params(
        val pagination: GridPagination? = null,
        val feedId: String
    ) : Interactor.PaginationInteractor.Params
}
