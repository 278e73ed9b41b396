/*
 * Contract for the MDS interactor, which checks connectivity, tracks connection state and loads
 * MDS data. It offers connection state both as a current value and as an Observable stream, while
 * startConnectionUpdating and stopConnectionUpdating bracket the period in which that state is
 * kept up to date. Data methods return RxJava streams of model objects rather than the raw
 * JSON:API wrappers.
 */
package com.zenrorio.core.mds.api

import com.zenrorio.core.mds.models.Category
import com.zenrorio.core.mds.models.RestEpgEvent
import com.zenrorio.core.mds.models.RestFeeds
import com.zenrorio.core.mds.models.RestPromotion
import com.zenrorio.core.mds.models.Show
import com.zenrorio.core.mds.models.Staff
import com.zenrorio.phoenix.Channel

import io.reactivex.Observable
import io.reactivex.Single

import retrofit2.Response

interface IMDSInteractor {
    fun isMdsAvailable(): Single<Boolean>
    fun isInternetAvailable(): Single<Boolean>
    fun startConnectionUpdating()
    fun stopConnectionUpdating()
    val connectionState: MdsConnectionState
    val connectionStateObservable: Observable<MdsConnectionState>
    fun init()
    /**
     * Every parameter has a default, so callers pass only the fields they know. Unset nullable
     * fields stay null, while source, device and status default to 7, 10 and 0.
     */
    fun sendStatisticToServer(
        epg: Int? = null,
        source: Int = 7,
        sourceId: String? = null,
        playlist: Int? = null,
        segment: Int? = null,
        selectedBitrate: Int? = null,
        realBitrate: Int? = null,
        instantBitrate: Int? = null,
        device: Int = 10,
        status: Int = 0
    ): Observable<Response<String>>

    /**
     * Takes the start time as epoch milliseconds, while the endpoint's from filter is a String, so
     * the implementation does the conversion.
     */
    fun getEpgForChannel(
        channelId: String,
        fromTimeInMillis: Long,
        daysCount: Int
    ): Observable<List<RestEpgEvent>>

    fun getShowForId(showsId: String): Observable<Show>
    fun getStaffForIds(staffId: String): Observable<Staff>
    fun loadRecomendations(): Observable<RestFeeds>
    /**
     * The return type is nullable, so callers must handle null as well as stream errors.
     */
    fun loadCurrentFollowingForChannel(channel: Channel): Observable<List<RestEpgEvent>>?
    fun loadCurrentFollowing(): Observable<List<RestEpgEvent>>
    fun getEpgForId(epgEventId: String): Observable<RestEpgEvent>
    fun loadCategoriesWithChannels(): Observable<List<Category>>
    fun loadPromotion(promotionId: String): Observable<RestPromotion>
    /**
     * Unlike the overload taking a channel id String, this one can return null instead of a
     * stream.
     */
    fun getEpgForChannel(
        channel: Channel,
        fromTimeInMillis: Long,
        daysCount: Int
    ): Observable<List<RestEpgEvent>>?
}
