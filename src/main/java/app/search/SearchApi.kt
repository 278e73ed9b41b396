/*
 * Retrofit search endpoints: one fetches feeds by title, and the other loads results from a full
 * URL given through @Url, with timezone, page limit and offset. Both send platform "smarttv" by
 * default, and Retrofit omits a query whose value is null.
 */
package app.search

import com.zenrorio.common.serialization.Item
import com.zenrorio.search.model.SearchFeedImpl
import com.zenrorio.search.model.SearchItemImpl
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

internal interface SearchApi {

    @GET("api/v2.1/search/feeds/")
    suspend fun susGetSearchRows(
        @Query("title") searchPattern: String,
        @Query("filter[is_serials_included]") isSerialsIncluded: Boolean = true,
        @Query("platform") platform: String = "smarttv",
    ): Item.ReceiveArrayItem<SearchFeedImpl>

    @GET
    suspend fun susLoadSearchViaLink(
        @Url searchUrl: String,
        @Query("filter[timezone]") timezone: String,
        @Query("page[limit]") limit: Int?,
        @Query("page[offset]") offset: Int?,
        @Query("platform") platform: String = "smarttv",
        @Query("platform-id") platformId: String? = tvPlatformFor(searchUrl),
    ): Item.ReceiveArrayItem<SearchItemImpl>

    // platform-id is sent only for search/vod links
    private fun tvPlatformFor(url: String): String? =
        if (url.contains("search/vod")) "ANDROID-TV" else null
}
