/*
 * Retrofit declaration of the paged GET request for a user's VOD recommendations, which returns a
 * wrapped array of recommendation DTOs.
 */
package com.zenrorio.showcase.recommendations.api

import com.zenrorio.common.Constant
import com.zenrorio.common.serialization.Item
import com.zenrorio.showcase.recommendations.model.DTOPersonalRecommendations

import retrofit2.http.GET
import retrofit2.http.Query

interface PersonalRecommendationsApi {

    companion object {
        /**
         * Zero is sent as filter[limit] and page[offset] when callers omit them. The gateway
         * passes only offset, so limit always goes out as 0 from there.
         */
        const val DEFAULT_LIMIT = 0
        const val DEFAULT_OFFSET = 0
    }

    @GET("vod/user-recommendations/")
    suspend fun getUserRecommendations(
        @Query("filter[limit]") limit: Int = DEFAULT_LIMIT,
        @Query("page[offset]") offset: Int = DEFAULT_OFFSET,
        @Query("platform") platform: String = Constant.PLATFORM
    ): Item.ReceiveArrayItem<DTOPersonalRecommendations>
}
