/*
 * Retrofit search calls: one fetches the search feeds whose title matches a pattern, and the other
 * loads a page of search items from a full URL the caller supplies. Both send the platform by
 * default, and the link call adds a platform id only for VOD search links.
 */
package com.zenrorio.search.api

import com.zenrorio.common.Constant
import com.zenrorio.common.serialization.Item
import com.zenrorio.search.model.SearchFeedImpl
import com.zenrorio.search.model.SearchItemImpl
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface SearchApiService {
    @GET("search/feeds/")
    suspend fun susGetSearchRows(
        @Query("title") searchPattern: String,
        @Query("filter[is_serials_included]") isSerialsIncluded: Boolean = true,
        @Query("platform") platform: String = Constant.PLATFORM,
    ): Item.ReceiveArrayItem<SearchFeedImpl>

    @GET
    suspend fun susLoadSearchViaLink(
        @Url searchUrl: String,
        @Query("filter[timezone]") timezone: String,
        @Query("page[limit]") limit: Int?,
        @Query("page[offset]") offset: Int?,
        @Query("platform") platform: String = Constant.PLATFORM,
        @Query("platform-id") platformId: String? = searchUrl.getPlatformIdIfNeed()
    ): Item.ReceiveArrayItem<SearchItemImpl>

    /**
     * Returns the platform id only when the URL contains the VOD matcher, else null; Retrofit
     * omits null query parameters, so other links go without platform-id.
     */
    private fun String.getPlatformIdIfNeed(): String? {
        val platformId = Constant.PLATFORM_ID
        return if (contains(SEARCH_VOD_URL_MATCHER)) platformId else null
    }

    companion object {
        private const val SEARCH_VOD_URL_MATCHER: String = "search/vod"
    }

}
