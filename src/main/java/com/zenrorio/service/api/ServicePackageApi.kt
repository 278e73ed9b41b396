/*
 * Retrofit description of the paged feed-items endpoint, where each call becomes a GET whose
 * filters travel as query parameters.
 */
package com.zenrorio.service.api

import com.zenrorio.common.Constant
import com.zenrorio.common.serialization.Item
import com.zenrorio.service.feeds.model.items.dto.ServicePackageFeedItemsDTOImpl
import retrofit2.http.GET
import retrofit2.http.Query

interface ServicePackageApi {

    /**
     * Only the feed id, item type and time zone lack defaults. Because timeZone follows defaulted
     * parameters, callers must pass it by name or supply every parameter before it. Omitted values
     * send ott_only and serials as true, offset 0 and the shared platform id.
     */
    @GET("service-package-feed-items/")
    suspend fun loadServicePackageFeedItems(
        @Query("filter[service_package_feed]") servicePackageId: String,
        @Query("filter[item_type]") itemType: String,
        @Query("filter[ott_only]") isOttOnly: Boolean = true,
        @Query("filter[is_serials_included]") isSerialsIncluded: Boolean = true,
        @Query("page[offset]") offset: Int = 0,
        @Query("filter[timezone]") timeZone: String,
        @Query("platform-id") platformId: String = Constant.PLATFORM_ID
    ): Item.ReceiveArrayItem<ServicePackageFeedItemsDTOImpl>
}
