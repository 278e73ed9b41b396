/*
 * Declares the Retrofit endpoints of the MDS server, each returning an RxJava Observable that
 * makes the HTTP call when subscribed. Paths start with a slash, so they resolve against the host
 * root of the base URL. Fixed query text in an annotation, such as include=... or page[limit]=all,
 * is sent with every call, and Retrofit appends the @Query parameters after it. Single resources
 * come back wrapped in ObjectDocument and lists as arrays, so callers unwrap them.
 */
package com.zenrorio.core.mds

import com.zenrorio.core.mds.models.RestCategory
import com.zenrorio.core.mds.models.RestEpgEvent
import com.zenrorio.core.mds.models.RestFeeds
import com.zenrorio.core.mds.models.RestPromotion
import com.zenrorio.core.mds.models.Show
import com.zenrorio.core.mds.models.Staff

import io.reactivex.Observable

import moe.banana.jsonapi2.ObjectDocument

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.OPTIONS
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {

    @OPTIONS("/api/v1/stat")
    fun sendStatistics(
        @Query("epg") epg: Int?,
        @Query("source") source: Int,
        @Query("sourceId") sourceId: String?,
        @Query("playlist") playlist: Int?,
        @Query("segment") segment: Int?,
        @Query("selectedBitrate") selectedBitrate: Int?,
        @Query("realBitrate") realBitrate: Int?,
        @Query("instantBitrate") instantBitrate: Int?,
        @Query("device") device: Int,
        @Query("status") status: Int
    ): Observable<Response<String>>

    @GET("/api/v1/feeds/?include=recommendations")
    fun getRecomendation(): Observable<RestFeeds>

    /**
     * With encoded = true, the values are put into the URL as they are, so the caller must pass
     * text that is already percent-encoded.
     */
    @GET("/api/v1/feeds/?include=recommendations")
    fun getRecomendationFeeds(
        @Query("filter[feed_group]", encoded = true) feedGroup: String,
        @Query("filter[timezone]", encoded = true) timezone: String
    ): Observable<RestFeeds>

    /**
     * The include list asks the server to embed the related genre and country resources alongside
     * the show.
     */
    @GET("/api/v1/shows/{showsId}?include=genres,countries")
    fun getShowId(@Path("showsId") showsId: String): Observable<ObjectDocument<Show>>

    @GET("/api/v1/staff/{staffId}?include=person")
    fun getPersonForStaffId(@Path("staffId") staffId: String): Observable<ObjectDocument<Staff>>

    @GET("/api/v1/categories/?page[limit]=all&include=channels")
    fun getCategoriesWithChannels(
        @Query("filter[timezone]", encoded = true) timezone: String,
        @Query("platform", encoded = true) platform: String
    ): Observable<Array<RestCategory>>


    /**
     * The channel, start time and day count become filter parameters, and page[limit]=all asks for
     * every program in one reply.
     */
    @GET("/api/v1/programs/?page[limit]=all")
    fun getEpgForDays(
        @Query("filter[channel]") channelId: String,
        @Query("filter[from]") fromTime: String,
        @Query("filter[days]") days: Int
    ): Observable<Array<RestEpgEvent>>

    @GET("/api/v1/programs/current_next/?page[limit]=all")
    fun getCurrentFollowing(): Observable<Array<RestEpgEvent>>

    /**
     * This is the same path as getCurrentFollowing, narrowed to one channel by the filter.
     */
    @GET("/api/v1/programs/current_next/?page[limit]=all")
    fun getCurrentFollowingForChannel(@Query("filter[channel]") channelId: String): Observable<Array<RestEpgEvent>>

    @GET("/api/v1/programs/{epgEvenId}")
    fun getEpgForId(@Path("epgEvenId") epgEvenId: String): Observable<ObjectDocument<RestEpgEvent>>

    @GET("/api/v1/promotions/{promotionId}")
    fun getPromotion(@Path("promotionId") promotionId: String): Observable<ObjectDocument<RestPromotion>>
}
