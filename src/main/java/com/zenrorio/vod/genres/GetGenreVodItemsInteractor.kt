/*
 * Declares the paging interactor for the items of one genre. Its params add a genre id, a serial
 * flag, and optional filters and ordering to the page window.
 */
package com.zenrorio.vod.genres

import com.zenrorio.common.Interactor
import com.zenrorio.vod.model.Pagination
import com.zenrorio.vod.model.PaginationData
import com.zenrorio.vod.model.VodItem

interface GetGenreVodItemsInteractor : Interactor.PaginationInteractor<GetGenreVodItemsInteractor.Params, PaginationData<VodItem>> {

    data class Params(
        val pagination: Pagination,
        val genreId: String,
        val isSerial: Boolean,
        override val filters: Map<String, List<String>>? = null,
        override val ordering: String? = null
    ) : Interactor.PaginationInteractor.FilterParams
}
