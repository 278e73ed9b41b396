/*
 * Declares the Retrofit GET endpoints for service packages and their feeds as suspend functions,
 * each returning the shared Item wrappers. Unless callers override them, platform-id defaults to
 * ANDROID-TV, the OTT-only and serials flags default to true, and paging starts at offset 0.
 */
package app.servicepackage

import com.zenrorio.common.serialization.Item
import com.zenrorio.service.feeds.model.feed.dto.ServicePackageFeedsDTOImpl
import com.zenrorio.service.feeds.model.items.dto.ServicePackageFeedItemsDTOImpl
import com.zenrorio.service.tariff.DTOServicePackage
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ServicePackageApi {

    /**
     * The include=items query is fixed in the path, so each feed response asks for its items too;
     * timeZone has no default and sits after defaulted parameters, so callers pass it by name.
     */
    @GET("api/v2/service-package-feeds/?include=items")
    suspend fun loadServicePackageFeeds(
        @Query("filter[service_package]") servicePackageId: String,
        @Query("filter[ott_only]") isOttOnly: Boolean = true,
        @Query("filter[is_serials_included]") isSerialsIncluded: Boolean = true,
        @Query("page[offset]") offset: Int = 0,
        @Query("filter[timezone]") timeZone: String,
        @Query("platform-id") platformId: String = "ANDROID-TV"
    ): Item.ReceiveArrayItem<ServicePackageFeedsDTOImpl>

    /**
     * The value passed as servicePackageId fills the service_package_feed filter, narrowed further
     * by itemType.
     */
    @GET("api/v1/service-package-feed-items/")
    suspend fun loadServicePackageFeedItems(
        @Query("filter[service_package_feed]") servicePackageId: String,
        @Query("filter[item_type]") itemType: String,
        @Query("filter[ott_only]") isOttOnly: Boolean = true,
        @Query("filter[is_serials_included]") isSerialsIncluded: Boolean = true,
        @Query("page[offset]") offset: Int = 0,
        @Query("filter[timezone]") timeZone: String,
        @Query("platform-id") platformId: String = "ANDROID-TV"
    ): Item.ReceiveArrayItem<ServicePackageFeedItemsDTOImpl>

    /**
     * platformAttr has no default and is sent as the device-brand filter.
     */
    @GET("api/v2/service-packages/")
    suspend fun loadServicePackages(
        @Query("platform-id") platformId: String = "ANDROID-TV",
        @Query("filter[device-brand]") platformAttr: String
    ): Item.ReceiveArrayItem<DTOServicePackage>

    /**
     * serviceId fills the path segment, and the reply is a single item rather than an array.
     */
    @GET("api/v2/service-packages/{serviceId}")
    suspend fun loadSingleServicePackage(
        @Path("serviceId") serviceId: String,
        @Query("platform-id") platformId: String = "ANDROID-TV",
        @Query("filter[device-brand]") platformAttr: String
    ): Item.ReceiveSingleItem<DTOServicePackage>
}
