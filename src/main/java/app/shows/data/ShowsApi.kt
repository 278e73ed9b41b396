/*
 * Retrofit interface for four suspending GET calls: a show's ratings, the show itself, its staff,
 * and a program loaded from a full URL. Each call returns a wrapper holding either one decoded
 * item or an array of them.
 */
package app.shows.data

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

    @GET("api/v1/shows/{showId}/ratings/")
    suspend fun getShowRatings(
        @Path("showId") showId: String
    ): Item.ReceiveArrayItem<DTORating>

    @GET("api/v1/shows/{showsId}/?include=genres,countries")
    suspend fun getShow(
        @Path("showsId") showId: String
    ): Item.ReceiveSingleItem<DTOShow>

    /**
     * There is no relative path here, so the whole request address comes from searchUrl. Retrofit
     * appends the timezone filter and the defaulted include and platform values as query
     * parameters.
     */
    @GET
    suspend fun loadProgramViaLink(
        @Url searchUrl: String,
        @Query("filter[timezone]") timezone: String,
        @Query("include") include: String = "channel",
        @Query("platform") platform: String = "smarttv"
    ): Item.ReceiveSingleItem<DTOProgram>

    @GET("api/v1/shows/{showId}/staff/?include=person")
    suspend fun getAllStaffPersons(
        @Path("showId") showId: String,
        @Query("platform") platform: String = "smarttv"

    ): Item.ReceiveArrayItem<DTOStaff>

}
