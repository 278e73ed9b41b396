/*
 * Declares the paged loader for a feed's MelneNia watch-history entries, chosen by feed id and an
 * optional afterTime value.
 */
package com.zenrorio.showcase.melnenia

import com.zenrorio.common.Interactor
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.PaginationData

interface GetMelneNiaInteractor :
    Interactor.PaginationInteractor<GetMelneNiaInteractor.Params, PaginationData<RecommendationImpl.WatchHistory>> {

    data class Params(
        val feedId: String,
        val afterTime: String? = null
    ) : Interactor.PaginationInteractor.Params
}
