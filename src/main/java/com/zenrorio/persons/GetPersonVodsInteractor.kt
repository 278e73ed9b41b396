/*
 * Declares a paginated interactor that returns pages of VodItem for a person and post, with Params
 * carrying the ids and the current Pagination.
 */
package com.zenrorio.persons

import com.zenrorio.common.Interactor
import com.zenrorio.vod.model.Pagination
import com.zenrorio.vod.model.PaginationData
import com.zenrorio.vod.model.VodItem

interface GetPersonVodsInteractor :
    Interactor.PaginationInteractor<GetPersonVodsInteractor.Params, PaginationData<VodItem>> {

    data class Params(
        val pagination: Pagination,
        val personId: String,
        val postId: String
    ) : Interactor.PaginationInteractor.Params
}
