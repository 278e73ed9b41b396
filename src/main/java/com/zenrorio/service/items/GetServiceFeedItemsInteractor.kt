/*
 * Paginated interactor contract that returns ServicePackageItem values wrapped in PaginationData
 * for a service, item type and page. Params carries the same fields as the use case's Param, with
 * the same four default VOD types.
 */
package com.zenrorio.service.items

import com.zenrorio.common.Interactor
import com.zenrorio.service.model.ItemType
import com.zenrorio.service.model.ServicePackageItem
import com.zenrorio.vod.model.Pagination
import com.zenrorio.vod.model.PaginationData
import com.zenrorio.vod.model.VodType

interface GetServiceFeedItemsInteractor :
    Interactor.PaginationInteractor<GetServiceFeedItemsInteractor.Params, PaginationData<ServicePackageItem>> {
    data class Params(
        val serviceId: String,
        val pagination: Pagination,
        val itemType: ItemType,
        val vodType: List<VodType> = listOf(
            VodType.MOVIE,
            VodType.SERIAL_WITH_SEASON,
            VodType.SERIAL_WITHOUT_SEASON,
            VodType.SEASON,
        ),
    ) : Interactor.PaginationInteractor.Params
}
