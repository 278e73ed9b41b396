/*
 * Sends statistics over gRPC in two ways: single events built on demand, and a periodic job
 * started by start() and ended by stop(). On each tick, every 60 seconds, the job sends an
 * OTTMonitoring event built from a snapshot of the repository. It then sends the repository's
 * pending playback request errors as one batch and clears them. Finally it passes the repository's
 * current values and the session params to StatisticInteractor. The repository is read fresh on
 * every tick, and its pending event list is shared with whatever code adds to it.
 */
package app.statistics

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import com.zenrorio.proto.GrpcInteractor
import app.auth.session.SessionService
import com.zenrorio.util.AppConfig
import com.zenrorio.feature.statistic.api.StatisticInteractor
import app.tv.types.compactMap
import app.tv.types.toMonitoringMap
import playback.errors.PlaybackError
import java.util.concurrent.TimeUnit
import timber.log.Timber
import tv.garritra.providence.events_proto.EventServerOuterClass

/**
 * Sends single events and the monitoring batch. Every outgoing gRPC request is gated on
 * AppConfig.PROVIDENCE_SERVER_STATISTICS_ENABLED.
 */
class EventStatisticsSender(
    private val statisticRepository: StatisticsRepository,
    private val grpcInteractor: GrpcInteractor,
    private val statisticInteractor: StatisticInteractor,
): EventSender {

    /**
     * Holds the single ticker subscription. It is null before the first start() and stays non-null
     * after stop(), which only disposes it.
     */
    private var statisticsJob: Disposable? = null

    override fun trackEvent(
        eventName: String,
        groupEvent: String,
        attributeSet: Map<String, Any?>
    ) {
        // The event timestamp is in whole seconds, truncated from milliseconds. For example, 5,999
        // ms becomes 5 s.
        val mappedEvent = grpcInteractor.buildEvent(
            eventName,
            groupEvent,
            attributeSet.compactMap(),
            TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
        )
        sendEventRequest(toEventRequest(mappedEvent))
    }

    override fun stop() {
        // Disposing without nulling is enough for a restart, because start() also treats a
        // disposed job as absent.
        statisticsJob?.dispose()
    }

    override fun start() {
        // Only one job is held. Calling start() again leaves an existing job in place unless its
        // isDisposed check is true.
        if (statisticsJob == null || statisticsJob!!.isDisposed) {
            // onErrorResumeNext sits before flatMap, so it only covers errors from the ticker and
            // its doOnNext work, replacing the first failed ticker once. An error from that
            // replacement, or from buildStatistics inside flatMap, reaches the subscribe error
            // handler and ends the job.
            statisticsJob = createTicker()
                .onErrorResumeNext { _: Throwable ->
                    createTicker()
                }
                .flatMap {
                    // flatMap merges each tick's statistics request into the stream, so a request
                    // that has not finished when the next tick fires runs alongside the new one.
                    return@flatMap buildStatistics()
                }
                .subscribe(
                    { Timber.e("receive from statistic send: $it") },
                    { Timber.e(it, "statistic send error") }
                )
        }
    }

    companion object {
        /**
         * Period in seconds. Observable.interval emits its first value only after one full period,
         * so nothing is sent during the first 60 s after start().
         */
        private const val DELAY_SEND_POLLING = 60L
    }

    /**
     * Every value is read from the repository at call time. The session params are looked up
     * through Koin on each call and copied into a new mutable map.
     */
    private fun buildStatistics() = statisticInteractor.sendStatisticToServer(
        epg = statisticRepository.epgStatus.code,
        source = statisticRepository.source.code,
        sourceId = statisticRepository.sourceId,
        playlist = statisticRepository.playlistStatus?.code,
        segment = statisticRepository.segmentStatus?.code,
        selectedBitrate = statisticRepository.selectedBitrate,
        realBitrate = statisticRepository.realBitrate,
        instantBitrate = statisticRepository.instantBitrate,
        device = statisticRepository.deviceType,
        status = statisticRepository.buildType.code,
        org.koin.java.KoinJavaComponent.inject<SessionService>(SessionService::class.java).value.params.toMutableMap()
    )

    private fun sendEventRequest(eventRequest: EventServerOuterClass.EventRequest) {
        // With the flag off, the event is built and then dropped. Nothing is kept for a later
        // send.
        if (AppConfig.PROVIDENCE_SERVER_STATISTICS_ENABLED) grpcInteractor.sendRequestEvent(eventRequest)
    }

    private fun sendEventsBatch(eventsRequest: EventServerOuterClass.EventsRequest) {
        // Uses the same flag gate as single events.
        if (AppConfig.PROVIDENCE_SERVER_STATISTICS_ENABLED) grpcInteractor.sendRequestEvents(eventsRequest)
    }

    /**
     * The io scheduler drives the timer. doOnNext runs before the tick reaches flatMap, so the
     * monitoring event and the pending batch go out before buildStatistics on the same tick.
     */
    private fun createTicker(): Observable<Long> =
        Observable.interval(DELAY_SEND_POLLING, TimeUnit.SECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .doOnNext {
                // The monitoring event goes through trackEvent, so it gets the current seconds
                // timestamp and the same flag gate as any single event.
                trackEvent(
                    "OTTMonitoring",
                    "operationState",
                    statisticRepository.toSnapshot().toMonitoringMap()
                )
                sendPendingEvents(statisticRepository.pendingEvents)
            }

    private fun sendPendingEvents(pendingEvents: MutableList<PlaybackError.RequestError>) {
        // Unlike trackEvent, these events are built without a timestamp argument.
        val events = pendingEvents
            .map { grpcInteractor.buildEvent(it.name, it.group, it.details.compactMap()) }
        sendEventsBatch(toEventsRequest(events))
        // Cleared whether or not sendEventsBatch sent anything, so with the flag off pending
        // events are discarded. An empty list still builds a batch request.
        pendingEvents.clear()
    }

    /**
     * Wraps one event in a request; used only by trackEvent.
     */
    private fun toEventRequest(event: EventServerOuterClass.Event): EventServerOuterClass.EventRequest =
        grpcInteractor.buildRequest(event)

    /**
     * Wraps the whole list in one batch request; used only by sendPendingEvents.
     */
    private fun toEventsRequest(events: List<EventServerOuterClass.Event>): EventServerOuterClass.EventsRequest =
        grpcInteractor.buildRequests(events)

}
