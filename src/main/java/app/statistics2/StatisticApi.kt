/*
 * Declares the Retrofit endpoint that reports playback statistics to the server as query
 * parameters on a single GET. The call returns an RxJava Observable that wraps the raw response
 * with a String body.
 */
package app.statistics2

import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface StatisticApi {
    @GET("api/v1/stat")
    fun sendStatistic(
        @Query("epg") epg: Int?,
        @Query("source") source: Int,
        @Query("sourceId") sourceId: String?,
        @Query("playlist") playlist: Int?,
        @Query("segment") segmentNumber: Int?,
        @Query("selectedBitrate") initDataSelectedBitrate: Int?,
        @Query("realBitrate") realBitrate: Int?,
        @Query("instantBitrate") instantBitrate: Int?,

        @Query("device") device: Int,
        @Query("status") status: Int,
        @QueryMap statistics: Map<String, String>,
        @Query("providence") providence: Int,
    ): Observable<Response<String>>
}
