/*
 * Abstracts where service-package data comes from. The list and single-package lookups return
 * CoroutineResult. The two paged feed calls return plain values, so callers such as
 * GetServiceFeedsUseCaseImpl wrap them and catch whatever they throw.
 */
package com.zenrorio.service.api

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.service.items.ServicePackage
import com.zenrorio.service.model.ItemType
import com.zenrorio.service.model.ServicePackageFeedItems
import com.zenrorio.service.model.ServicePackageFeeds
import com.zenrorio.service.model.ServicePackageListResult
import com.zenrorio.vod.model.Pagination

interface ServicePackageGateway {

    suspend fun getServicePackages(): CoroutineResult<ServicePackageListResult>

    suspend fun getSingleServicePackage(serviceId: String): CoroutineResult<ServicePackage>

    /**
     * Loads one page of a feed's items of the given type.
     */
    suspend fun getServicePackageFeedItems(
        servicePackageId: String,
        itemType: ItemType,
        pagination: Pagination
    ): ServicePackageFeedItems

    /**
     * Loads one page of a package's feeds.
     */
    suspend fun getServicePackageFeeds(
        servicePackageId: String,
        pagination: Pagination
    ): ServicePackageFeeds
}
