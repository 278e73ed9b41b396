/*
 * Loads one page of a collection's content items by passing the request parameters straight to the
 * VOD API gateway.
 */
package com.zenrorio.vod

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.showcase.recommendations.IpVod
import com.zenrorio.vod.model.PaginationData

class GetCollectionContentItemsInteractorImpl(
    private val vodApiGateway: VodApiGateway,
) : GetCollectionContentItemsInteractor {

    /**
     * Null params give an empty collection id and null limit, offset, filters and ordering.
     */
    override suspend fun invoke(params: GetCollectionContentItemsInteractor.Params?): CoroutineResult<PaginationData<IpVod>> =
        vodApiGateway.loadCollectionContentItems(
            collectionId = params?.collectionId.orEmpty(),
            limit = params?.pagination?.limit,
            offset = params?.pagination?.nextPage,
            filters = params?.filters,
            ordering = params?.ordering
        )

}
