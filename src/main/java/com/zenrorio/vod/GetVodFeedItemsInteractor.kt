/*
 * Defines the paginated interactor for VOD feed items; Params hold pagination, an optional feed
 * id, the VOD types to request and optional filters and ordering.
 */
package com.zenrorio.vod

import com.zenrorio.common.Interactor
import com.zenrorio.vod.model.Pagination
import com.zenrorio.vod.model.PaginationData
import com.zenrorio.vod.model.VodItem
import com.zenrorio.vod.model.VodType

interface GetVodFeedItemsInteractor :
    Interactor.PaginationInteractor<GetVodFeedItemsInteractor.Params, PaginationData<VodItem>> {

    data class Params(
        val pagination: Pagination,
        val feedId: String?,
        val vodTypes: List<VodType>,
        override val filters: Map<String, List<String>>? = null,
        override val ordering: String? = null,
    ) : Interactor.PaginationInteractor.FilterParams
}
