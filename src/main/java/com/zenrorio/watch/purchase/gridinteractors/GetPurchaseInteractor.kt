/*
 * Defines the paged purchase-grid use case, which takes pagination and a DRM token and yields
 * PaginationData of PurchaseItem.
 */
package com.zenrorio.watch.purchase.gridinteractors

import com.zenrorio.common.Interactor
import com.zenrorio.vod.model.Pagination
import com.zenrorio.vod.model.PaginationData
import com.zenrorio.watch.purchase.model.PurchaseItem

interface GetPurchaseInteractor :
    Interactor.PaginationInteractor<GetPurchaseInteractor.Params, PaginationData<PurchaseItem>> {

    data class Params(
        val pagination: Pagination,
        val drmToken: String
    ): Interactor.PaginationInteractor.Params
}
