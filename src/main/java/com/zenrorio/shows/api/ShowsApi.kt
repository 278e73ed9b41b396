/*
 * Declares Retrofit suspend endpoints for one show, its staff and its ratings, and for a program
 * fetched by an absolute link. Each returns an Item wrapper holding either a single DTO or an
 * array of them.
 */
package com.zenrorio.shows.api

import com.zenrorio.common.Constant
import com.zenrorio.common.serialization.Item
import com.zenrorio.shows.model.DTOShow
import com.zenrorio.tv.programs.DTOProgram
import com.zenrorio.vod.model.DTORating
import com.zenrorio.vod.model.DTOStaff
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface ShowsApi {
    @GET("shows/{showsId}/?include=genres,countries")
    suspend fun getShow(
        @Path("showsId") showId: String
    ): Item.ReceiveSingleItem<DTOShow>

    @GET("shows/{showId}/staff/?include=person")
    suspend fun getAllStaffPersons(
        @Path("showId") showId: String,
        @Query("platform") platform: String = Constant.PLATFORM
    ): Item.ReceiveArrayItem<DTOStaff>

    @GET("shows/{showId}/ratings/")
    suspend fun getAllRatings(
        @Path("showId") showId: String
    ): Item.ReceiveArrayItem<DTORating>

    /**
     * With no path on GET, the whole address comes from searchUrl. The timezone filter, include
     * and platform are appended to it as query parameters.
     */
    @GET
    suspend fun loadProgramViaLink(
        @Url searchUrl: String,
        @Query("filter[timezone]") timezone: String,
        @Query("include") include: String = "channel",
        @Query("platform") platform: String = Constant.PLATFORM
    ): Item.ReceiveSingleItem<DTOProgram>
}
