/*
 * Declares the paging interactor for genre lists. Its params carry the page window and whether
 * serials with seasons or movies are wanted.
 */
package com.zenrorio.vod.genres

import com.zenrorio.common.Interactor
import com.zenrorio.vod.model.GenrePosition
import com.zenrorio.vod.model.Pagination
import com.zenrorio.vod.model.PaginationData

internal interface GetAllGenresItemsInteractor : Interactor.PaginationInteractor<GetAllGenresItemsInteractor.Params, PaginationData<GenrePosition>> {

    data class Params(
        val pagination: Pagination,
        val isSerial: Boolean
    ): Interactor.PaginationInteractor.Params
}
