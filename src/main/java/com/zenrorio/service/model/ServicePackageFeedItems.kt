/*
 * A page of feed items with optional pagination, which the interactor casts to GridPagination.
 */
package com.zenrorio.service.model

import com.zenrorio.vod.model.Pagination

interface ServicePackageFeedItems {
    val items: List<ServicePackageItem>
    val pagination: Pagination?
}
