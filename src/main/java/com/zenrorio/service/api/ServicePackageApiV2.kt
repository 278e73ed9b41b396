/*
 * Second Retrofit interface for the service-package backend. It loads a package's feeds with their
 * items embedded, the package catalogue, and one package by id. Lists arrive wrapped as
 * ReceiveArrayItem and the single package as ReceiveSingleItem. Every call sends the shared
 * platform id unless told otherwise.
 */
package com.zenrorio.service.api

import com.zenrorio.common.Constant
import com.zenrorio.common.serialization.Item
import com.zenrorio.service.feeds.model.feed.dto.ServicePackageFeedsDTOImpl
import com.zenrorio.service.tariff.DTOServicePackage
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ServicePackageApiV2 {

    /**
     * The include=items query is fixed in the path, so Retrofit appends the filters after it and
     * each feed comes back with its items in one request.
     */
    @GET("service-package-feeds/?include=items")
    suspend fun loadServicePackageFeeds(
        @Query("filter[service_package]") servicePackageId: String,
        @Query("filter[ott_only]") isOttOnly: Boolean = true,
        @Query("filter[is_serials_included]") isSerialsIncluded: Boolean = true,
        @Query("page[offset]") offset: Int = 0,
        @Query("filter[timezone]") timeZone: String,
        @Query("platform-id") platformId: String = Constant.PLATFORM_ID
    ): Item.ReceiveArrayItem<ServicePackageFeedsDTOImpl>

    @GET("service-packages/")
    suspend fun loadServicePackages(
        @Query("platform-id") platformId: String = Constant.PLATFORM_ID
    ): Item.ReceiveArrayItem<DTOServicePackage>

    /**
     * Retrofit substitutes serviceId into the path segment and URL-encodes it by default.
     */
    @GET("service-packages/{serviceId}")
    suspend fun loadSingleServicePackage(
        @Path("serviceId") serviceId: String,
        @Query("platform-id") platformId: String = Constant.PLATFORM_ID
    ): Item.ReceiveSingleItem<DTOServicePackage>
}
