/*
 * Paginated interactor that loads one program group's search cards by the group's link and the
 * given pagination.
 */
package com.zenrorio.search.gridinteractors

import com.zenrorio.common.Interactor
import com.zenrorio.search.model.SearchCardObject
import com.zenrorio.vod.model.Pagination
import com.zenrorio.vod.model.PaginationData

interface GetProgramGroupInteractor : Interactor.PaginationInteractor<GetProgramGroupInteractor.Params, PaginationData<SearchCardObject>> {
    data class Params(val pagination: Pagination, val groupLink: String) : Interactor.PaginationInteractor.Params
}
