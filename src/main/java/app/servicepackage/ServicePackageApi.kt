package app.servicepackage

import com.zenrorio.common.serialization.Item
import com.zenrorio.service.feeds.model.feed.dto.ServicePackageFeedsDTOImpl
import com.zenrorio.service.feeds.model.items.dto.ServicePackageFeedItemsDTOImpl
import com.zenrorio.service.tariff.DTOServicePackage
import annotations.f_2
import annotations.s_2
import annotations.t_2

interface ServicePackageApi {

    /**
     * The include=items query is fixed in the path. timeZone has no default but follows defaulted
     * parameters, so callers pass it by name.
     */
    @f_2("api/v2/service-package-feeds/?include=items")
    suspend fun loadServicePackageFeeds(
        @t_2("filter[service_package]") servicePackageId: String,
        @t_2("filter[ott_only]") isOttOnly: Boolean = true,
        @t_2("filter[is_serials_included]") isSerialsIncluded: Boolean = true,
        @t_2("page[offset]") offset: Int = 0,
        @t_2("filter[timezone]") timeZone: String,
        @t_2("platform-id") platformId: String = "ANDROID-TV"
    ): Item.ReceiveArrayItem<ServicePackageFeedsDTOImpl>

    /**
     * servicePackageId is sent as the feed filter, not the package filter. offset defaults to 0,
     * so only the first page is requested unless set.
     */
    @f_2("api/v1/service-package-feed-items/")
    suspend fun loadServicePackageFeedItems(
        @t_2("filter[service_package_feed]") servicePackageId: String,
        @t_2("filter[item_type]") itemType: String,
        @t_2("filter[ott_only]") isOttOnly: Boolean = true,
        @t_2("filter[is_serials_included]") isSerialsIncluded: Boolean = true,
        @t_2("page[offset]") offset: Int = 0,
        @t_2("filter[timezone]") timeZone: String,
        @t_2("platform-id") platformId: String = "ANDROID-TV"
    ): Item.ReceiveArrayItem<ServicePackageFeedItemsDTOImpl>

    /**
     * platformAttr has no default but follows defaulted platformId, so callers name it to keep
     * platformId's default.
     */
    @f_2("api/v2/service-packages/")
    suspend fun loadServicePackages(
        @t_2("platform-id") platformId: String = "ANDROID-TV",
        @t_2("filter[device-brand]") platformAttr: String
    ): Item.ReceiveArrayItem<DTOServicePackage>

    @f_2("api/v2/service-packages/{serviceId}")
    suspend fun loadSingleServicePackage(
        @s_2("serviceId") serviceId: String,
        @t_2("platform-id") platformId: String = "ANDROID-TV",
        @t_2("filter[device-brand]") platformAttr: String
    ): Item.ReceiveSingleItem<DTOServicePackage>
}
