/*
 * Declares the Retrofit endpoints for the TV guide: categories with their channels, programs for
 * one channel over a time span, current and next programs for all channels or one, and a single
 * program by id. Each call suspends and returns a serialization wrapper of DTOs, and each sends a
 * platform parameter that defaults to smarttv.
 */
package com.zenrorio.feature.tvguide.api

import com.zenrorio.common.serialization.Item
import com.zenrorio.tv.categories.DTOCategory
import com.zenrorio.tv.programs.DTOProgram

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface TvApiService {

    /**
     * The platform value is marked encoded = true, so Retrofit inserts it into the URL without
     * encoding it again.
     */
    @GET("categories/?page[limit]=all&include=channels")
    suspend fun getCategoriesIncludeChannels(
        @Query("filter[timezone]") timezone: String,
        @Query(value = "platform", encoded = true) platform: String = "smarttv"
    ): Item.ReceiveArrayItem<DTOCategory>


    /**
     * Retrofit leaves out the to and days parameters when they are null, so callers choose which
     * bound to send along with from.
     */
    @GET("programs/?page[limit]=all")
    suspend fun getProgramForChannelId(
        @Query("filter[channel]") channelId: String,
        @Query("filter[from]") fromTimeInMillis: String,
        @Query("filter[to]") toTimeInMillis: String? = null,
        @Query("filter[days]") daysCount: Int? = null,
        @Query("platform") platform: String = "smarttv"
    ): Item.ReceiveArrayItem<DTOProgram>


    @GET("programs/current_next/?page[limit]=all")
    suspend fun getCurrentFollowing(
        @Query("platform") platform: String = "smarttv"
    ): Item.ReceiveArrayItem<DTOProgram>

    @GET("programs/current_next/")
    suspend fun getCurrentFollowingForChannelId(@Query("filter[channel]") channelId : String,
        @Query("platform") platform: String = "smarttv")  : Item.ReceiveArrayItem<DTOProgram>

    @GET("programs/{id}/")
    suspend fun getProgramById(@Path("id") programId: String,
                               @Query("platform") platform: String = "smarttv"): Item.ReceiveSingleItem<DTOProgram>
}
