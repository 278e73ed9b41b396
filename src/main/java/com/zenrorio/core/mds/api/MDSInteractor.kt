/*
 * Keeps a single client for the media data service: it builds the Retrofit API once, polls
 * reachability in the background and turns typed calls into RxJava streams. init() must run before
 * any load or send method, because every request goes through the lateinit api that init()
 * assigns. startConnectionUpdating() drives updateConnectionState(), which probes the service and
 * then, if needed, general internet access. It publishes the result through connectionState and
 * its BehaviorSubject, so late subscribers get the latest state at once.
 */
package com.zenrorio.core.mds.api

import android.util.Log
import com.zenrorio.core.mds.ApiService
import com.zenrorio.core.mds.JsonApiConverterFactory
import com.zenrorio.core.mds.models.Category
import com.zenrorio.core.mds.models.Country
import com.zenrorio.core.mds.models.Genres
import com.zenrorio.core.mds.models.Person
import com.zenrorio.core.mds.models.RestCategory
import com.zenrorio.core.mds.models.RestChannel
import com.zenrorio.core.mds.models.RestEpgEvent
import com.zenrorio.core.mds.models.RestFeeds
import com.zenrorio.core.mds.models.RestPromotion
import com.zenrorio.core.mds.models.RestRecomendation
import com.zenrorio.core.mds.models.Show
import com.zenrorio.core.mds.models.Staff
import com.zenrorio.phoenix.App
import com.zenrorio.phoenix.Channel
import com.zenrorio.phoenix.helpers.FirebaseHelper
import com.zenrorio.phoenix.helpers.FirebaseHelperImpl
import com.squareup.moshi.Moshi
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.Timer
import java.util.concurrent.TimeUnit
import moe.banana.jsonapi2.ResourceAdapterFactory
import okhttp3.Request
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class MDSInteractor : IMDSInteractor {

    override var connectionState: MdsConnectionState = MdsConnectionState.NO_INTERNET
        /**
         * The setter only emits when the state actually changes, and the initial NO_INTERNET value
         * is never emitted. So if the first check also finds NO_INTERNET, subscribers receive
         * nothing until the state moves.
         */
        private set(value) {
            if (value == connectionState) return
            field = value
            connectionStateObservable.onNext(field)
        }

    override val connectionStateObservable: BehaviorSubject<MdsConnectionState> = BehaviorSubject.create()

    override fun isMdsAvailable(): Single<Boolean> = Single
            .fromCallable { isMdsAvailableInternal() }
            .onErrorReturn { false }

    private fun isMdsAvailableInternal(): Boolean {
        val webClient = OkHttpClientProvider().forPing
        val request = Request.Builder().url("https://mds-api.example/api/v1/channels/").build()
        return try {
            // The response is closed by use{} before the code is compared, so the connection is
            // released even though the body is never read.
            val status = webClient.newCall(request).execute().use { it.code }
            // Only 200 and 204 count as reachable; a redirect, 404 or 500 is reported as
            // unavailable just like a thrown exception.
            status == 200 || status == 204
        } catch (e: Exception) {
            Log.e(TAG, "getConnectionForMDS", e)
            false
        }
    }

    override fun isInternetAvailable(): Single<Boolean> = Single
            .fromCallable { isInternetAvailableInternal() }
            .onErrorReturn { false }

    private fun isInternetAvailableInternal(): Boolean {
        val webClient = OkHttpClientProvider().forPing
        val request = Request.Builder().url("https://www.yandex.ru").build()
        return try {
            // isSuccessful accepts any 2xx code, which is wider than the service probe's 200/204
            // rule.
            webClient.newCall(request).execute().use { response -> response.isSuccessful }
        } catch (e: Exception) {
            Log.e(TAG, "isInternetAvailableInternal", e)
            false
        }
    }

    override fun init() {
        val resourceAdapterFactory: ResourceAdapterFactory = ResourceAdapterFactory.builder()
                .add(RestChannel::class.java)
                .add(RestCategory::class.java)
                .add(RestEpgEvent::class.java)
                .add(Genres::class.java)
                .add(Show::class.java)
                .add(Staff::class.java)
                .add(Person::class.java)
                .add(Country::class.java)
                .add(RestFeeds::class.java)
                .add(RestPromotion::class.java)
                .add(RestRecomendation::class.java)
                .build()

        // Moshi needs the resource adapters registered first so the JSON:API converter can map
        // each resource type to its model class.
        moshi = Moshi.Builder()
                .add(resourceAdapterFactory)
                .build()

        var httpClient = OkHttpClientProvider().get()
        // Raised above OkHttp's default of 5 concurrent requests per host, since almost all
        // traffic goes to the single base URL.
        httpClient.dispatcher.maxRequestsPerHost = 20

        // Converters are consulted in the order added, so the JSON:API converter gets the first
        // chance at each body type before the scalar converter.
        retrofit = Retrofit.Builder()
                .baseUrl("https://mds-api.example")
                .client(httpClient)
                .addConverterFactory(JsonApiConverterFactory.create(moshi))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()

        api = retrofit.create(ApiService::class.java)
    }

    private var connectionStateUpdateTimer: Timer? = null

    override fun startConnectionUpdating() {
        // Disposing any earlier poller first keeps repeated start calls from running two polling
        // chains at once.
        stopConnectionUpdating()

        // Check once right away, then every 30 seconds
        connectionStateDisposable = Completable.fromAction { updateConnectionState() }.subscribeOn(Schedulers.io())
                .andThen(Observable.interval(30000L, TimeUnit.MILLISECONDS))
                .flatMapCompletable { Completable.fromAction { updateConnectionState() } }
                .retry()
                .subscribe { App.logger.d(TAG, "startConnectionUpdating Complete") }
    }

    private var connectionStateDisposable: Disposable? = null
    private var iCounterErrors = 0
    /**
     * Makes blocking HTTP calls, so it must not run on the main thread. The service is probed
     * first, and the internet probe runs only when that fails. This is what lets NO_MDS be told
     * apart from NO_INTERNET. A failure event is sent on every failing poll, not just on a state
     * change.
     */
    internal fun updateConnectionState() {
        App.logger.d(TAG, "updateConnectionState")
        connectionState = if (isMdsAvailableInternal()) {
            iCounterErrors = 0
            MdsConnectionState.ONLINE
        } else {
            if (isInternetAvailableInternal()) {
                FirebaseHelperImpl.instance.messageBuilder
                        .sendEvent(FirebaseHelper.Events.ERR_NETWORK_GSOP_UNAVAILABLE.event)
                MdsConnectionState.NO_MDS
            } else {
                FirebaseHelperImpl.instance.messageBuilder
                        .sendEvent(FirebaseHelper.Events.ERR_NETWORK_UNAVAILABLE.event)
                MdsConnectionState.NO_INTERNET
            }
        }
    }

    override fun stopConnectionUpdating() {
        connectionStateUpdateTimer?.cancel()
        connectionStateDisposable?.dispose()
    }

    override fun loadCategoriesWithChannels(): Observable<List<Category>> {
        App.logger.d(TAG, "loadCategoriesWithChannels: ")
        return api.getCategoriesWithChannels(getTimezonePostfix(), "smarttv")
                .map<List<Category>> { channelResponse -> channelResponse.sortedBy { it.position } }
    }

    private val getChannelDatePattern: String = "yyyy-MM-dd'T'HH:mm:ss'Z'"

    /**
     * Pinned to UTC and Locale.US so the literal 'Z' in the pattern is truthful; for example,
     * fromTimeInMillis 0 formats as 1970-01-01T00:00:00Z.
     */
    private val format = SimpleDateFormat(getChannelDatePattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    // Whole-hour UTC offset of the device, e.g. "+3"; empty when not positive
    private fun getTimezonePostfix(): String {
        val timeZone: TimeZone = TimeZone.getDefault()
        // getOffset with the current time includes daylight saving, so the suffix follows the
        // present offset rather than the zone's standard one.
        val offsetMs = timeZone.getOffset(System.currentTimeMillis())
        // convert truncates toward zero: 19,800,000 ms (UTC+5:30) gives 5 and "+5", while UTC-5
        // gives -5 and so an empty suffix.
        val offsetHours = TimeUnit.HOURS.convert(offsetMs.toLong(), TimeUnit.MILLISECONDS)
        return if (offsetHours > 0) "+$offsetHours" else ""
    }

    override fun sendStatisticToServer(
            epg: Int?,
            source: Int,
            sourceId: String?,
            playlist: Int?,
            segment: Int?,
            selectedBitrate: Int?,
            realBitrate: Int?,
            instantBitrate: Int?,
            device: Int,
            status: Int
    ): Observable<Response<String>> {

        // Arguments are forwarded in the same order. The Response wrapper lets callers read the
        // HTTP status, because non-2xx replies arrive as normal emissions rather than errors.
        return api.sendStatistics(
                epg, source, sourceId, playlist, segment,
                selectedBitrate, realBitrate, instantBitrate, device, status
        )
    }

    companion object {
        /**
         * lazy plus the holder object creates one shared interactor on first access. api lives
         * here too, so it is shared by every instance.
         */
        val instance: IMDSInteractor by lazy { InstanceHolder.instance }

        lateinit private var api: ApiService

        internal val TAG = MDSInteractor::class.java.simpleName
        const val TIMEOUT = 3L
    }

    private object InstanceHolder {
        val instance = MDSInteractor()
    }

    private lateinit var retrofit: Retrofit
    private lateinit var moshi: Moshi

    override fun loadCurrentFollowing(): Observable<List<RestEpgEvent>> {
        return api.getCurrentFollowing().map { it.asList() }
    }

    override fun loadCurrentFollowingForChannel(channel: Channel): Observable<List<RestEpgEvent>>? {
        // Returns null, not an empty stream, when the channel's serviceID has no MDS id mapping,
        // so callers must handle null.
        return App.instance.channelsProvider.getChannelMdsIdByServiceId(channel.serviceID)
                ?.let { api.getCurrentFollowingForChannel(it).map { it.asList() } }
    }

    override fun getEpgForChannel(channel: Channel, fromTimeInMillis: Long, daysCount: Int): Observable<List<RestEpgEvent>>? {
        App.logger.d(TAG, "getEpgForChannel: ")
        // Unlike the lookup for current events, this overload sends channel.id directly without
        // mapping serviceID.
        return api.getEpgForDays(channel.id, format.format(Date(fromTimeInMillis)), daysCount).map { it.asList() }
    }

    override fun getEpgForChannel(channelId: String, fromTimeInMillis: Long, daysCount: Int): Observable<List<RestEpgEvent>> {
        App.logger.d(TAG, "getEpgForChannel: ")
        return api.getEpgForDays(channelId, format.format(Date(fromTimeInMillis)), daysCount).map { it.asList() }
    }

    override fun getStaffForIds(staffId: String): Observable<Staff> {
        return api.getPersonForStaffId(staffId).map { it.get() }
    }

    override fun getShowForId(showsId: String): Observable<Show> {
        return api.getShowId(showsId).map { it.get() }
    }

    override fun getEpgForId(epgEventId: String): Observable<RestEpgEvent> {
        return api.getEpgForId(epgEventId).map { it.get() }
    }

    override fun loadRecomendations(): Observable<RestFeeds> {
        // Uses the same timezone suffix as the category request and returns the feeds object
        // without unwrapping.
        return api.getRecomendationFeeds("Smart_TV", getTimezonePostfix())
    }

    override fun loadPromotion(promotionId: String): Observable<RestPromotion> {
        return api.getPromotion(promotionId).map { it.get() }
    }
}
