/*
 * Defines the paginated interactor for recommendation VODs tied to one metadata id, returning
 * pages of VodItem; its Params carry only pagination and that id.
 */
package com.zenrorio.vod

import com.zenrorio.common.Interactor
import com.zenrorio.vod.model.Pagination
import com.zenrorio.vod.model.PaginationData
import com.zenrorio.vod.model.VodItem

interface GetMoreInfoRecommendationVodsInteractor :
    Interactor.PaginationInteractor<GetMoreInfoRecommendationVodsInteractor.Params, PaginationData<VodItem>> {

    data class Params(
        val pagination: Pagination,
        val metadataId: String
    ) : Interactor.PaginationInteractor.Params
}
