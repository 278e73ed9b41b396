/*
 * Defines the paginated interactor that loads a collection's content items as IpVod pages; its
 * Params carry the page position, the collection id and optional filters and ordering.
 */
package com.zenrorio.vod

import com.zenrorio.common.Interactor
import com.zenrorio.showcase.recommendations.IpVod
import com.zenrorio.vod.model.Pagination
import com.zenrorio.vod.model.PaginationData

interface GetCollectionContentItemsInteractor :
    Interactor.PaginationInteractor<GetCollectionContentItemsInteractor.Params, PaginationData<IpVod>> {

    data class Params(
        val pagination: Pagination,
        val collectionId: String,
        override val filters: Map<String, List<String>>? = null,
        override val ordering: String? = null,
    ) : Interactor.PaginationInteractor.FilterParams
}
