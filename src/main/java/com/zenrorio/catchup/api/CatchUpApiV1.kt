/*
 * Retrofit suspend calls that fetch catch-up programs filtered by timezone, sending the shared
 * platform constant unless a caller overrides it.
 */
package com.zenrorio.catchup.api

import com.zenrorio.common.Constant
import com.zenrorio.common.serialization.Item
import com.zenrorio.tv.programs.DTOProgram
import retrofit2.http.GET
import retrofit2.http.Query

interface CatchUpApiV1 {
    @GET("vod/catchup-items/")
    suspend fun getCatchup(
        @Query("filter[timezone]") timezone: String,
        @Query("platform") platform: String = Constant.PLATFORM
    ): Item.ReceiveArrayItem<DTOProgram>

    /**
     * The include of channel and show is fixed in the path, and Retrofit drops a null limit or
     * offset from the query.
     */
    @GET("vod/catchup-items/?include=channel,show")
    suspend fun getCatchupWithOffset(
        @Query("page[limit]") limit: Int?,
        @Query("page[offset]") offset: Int?,
        @Query("filter[timezone]") timezone: String,
        @Query("platform") platform: String = Constant.PLATFORM
    ): Item.ReceiveArrayItem<DTOProgram>
}
