/*
 * Declares the Retrofit GET endpoints for programs and categories, each a suspend function
 * returning an array or single-item wrapper of DTOs. Query and path parameters come from
 * arguments, while fixed parts such as page[limit]=all sit in the relative URL; most methods let
 * callers omit platform and send smarttv.
 */
package app.epg2

import com.zenrorio.common.serialization.Item
import com.zenrorio.tv.categories.DTOCategory
import com.zenrorio.tv.programs.DTOProgram
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ProgramApi {

    @GET("api/v1/programs/current_next/?page[limit]=all")
    suspend fun getCurrentFollowing(
        @Query("platform") platform: String = "smarttv",
    ): Item.ReceiveArrayItem<DTOProgram>

    @GET("api/v1/programs/current_next/")
    suspend fun getCurrentFollowingForChannelId(
        @Query("filter[channel]") channelId: String,
        @Query("platform") platform: String = "smarttv",
    ): Item.ReceiveArrayItem<DTOProgram>

    @GET("api/v1/programs/?page[limit]=all")
    suspend fun getEpgForPeriodOfTime(
        @Query("filter[channel]") channelId: String,
        @Query("filter[from]") fromTime: String,
        @Query("filter[to]") toTime: String,
        @Query("platform") platform: String = "smarttv",
    ): Item.ReceiveArrayItem<DTOProgram>

    /**
     * Same path as getEpgForPeriodOfTime, but the window is a start time plus a day count in
     * filter[days] instead of an end time.
     */
    @GET("api/v1/programs/?page[limit]=all")
    suspend fun getEpgForDays(
        @Query("filter[channel]") channelId: String,
        @Query("filter[from]") fromTime: String,
        @Query("filter[days]") days: Long,
        @Query("platform") platform: String = "smarttv",
    ): Item.ReceiveArrayItem<DTOProgram>

    @GET("api/v1/programs/{id}/")
    suspend fun getProgramById(
        @Path("id") programId: String,
        @Query("platform") platform: String,
    ): Item.ReceiveSingleItem<DTOProgram>

    /**
     * encoded = true sends platform as written, without percent-encoding, unlike the other query
     * values.
     */
    @GET("api/v1/categories/?page[limit]=all&include=channels")
    suspend fun getCategories(
        @Query("filter[timezone]") timezone: String,
        @Query(value = "platform", encoded = true) platform: String,
    ): Item.ReceiveArrayItem<DTOCategory>

}
