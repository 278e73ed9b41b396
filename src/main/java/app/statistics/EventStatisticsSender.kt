package app.statistics

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import com.zenrorio.proto.GrpcInteractor
import app.auth.session.SessionService
import app.config2.AppConfig
import app.statistics2.StatisticsSender
import app.tv.types.compactMap
import app.tv.types.toMonitoringMap
import playback.errors.PlaybackError
import java.util.concurrent.TimeUnit
import timber.log.Timber
import tv.garritra.providence.events_proto.EventServerOuterClass

/**
 * Sends single events and the monitoring batch. Every outgoing gRPC request is gated on
 * AppConfig.featureK.
 */
class EventStatisticsSender(
    private val statisticRepository: StatisticsRepository,
    private val grpcInteractor: GrpcInteractor,
    private val statisticInteractor: StatisticsSender,
): EventSender {

    private var statisticsJob: Disposable? = null

    override fun trackEvent(
        eventName: String,
        groupEvent: String,
        attributeSet: Map<String, Any?>
    ) {
        // The timestamp is in whole seconds, truncated: 5_999 ms becomes 5.
        val mappedEvent = grpcInteractor.buildEvent(
            eventName,
            groupEvent,
            attributeSet.compactMap(),
            TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
        )
        sendEventRequest(toEventRequest(mappedEvent))
    }

    override fun stop() {
        statisticsJob?.dispose()
    }

    override fun start() {
        // Only one job is held. Calling start() again leaves an existing job in place unless its
        // isDisposed check is true.
        if (statisticsJob == null || statisticsJob!!.isDisposed) {
            statisticsJob = createTicker()
                .onErrorResumeNext { _: Throwable ->
                    createTicker()
                }
                .flatMap {
                    return@flatMap buildStatistics()
                }
                .subscribe(
                    { Timber.e("receive from statistic send: $it") },
                    { }
                )
        }
    }

    companion object {
        /**
         * Passed with TimeUnit.SECONDS, so 60 means 60 s.
         */
        private const val DELAY_SEND_POLLING = 60L
    }

    private fun buildStatistics() = statisticInteractor.sendStatisticToServer(
        pStatus = statisticRepository.epgStatus.code,
        pSource = statisticRepository.source.code,
        pAaid = statisticRepository.sourceId,
        pPlaylistResult = statisticRepository.playlistStatus?.code,
        pSegmentResult = statisticRepository.segmentStatus?.code,
        pSelectedBitrate = statisticRepository.selectedBitrate,
        pPlaybackBitrate = statisticRepository.realBitrate,
        pUplinkBitrate = statisticRepository.instantBitrate,
        pDeviceType = statisticRepository.deviceType,
        pApplicationType = statisticRepository.buildType.code,
        org.koin.java.KoinJavaComponent.inject(SessionService::class.java).value.params
    )

    private fun sendEventRequest(eventRequest: EventServerOuterClass.EventRequest) {
        // With featureK off, the event is built and then dropped. Nothing is kept for a later
        // send.
        if (AppConfig.featureK) grpcInteractor.sendEvent2(eventRequest)
    }

    private fun sendEventsBatch(eventsRequest: EventServerOuterClass.EventsRequest) {
        if (AppConfig.featureK) grpcInteractor.sendEvents2(eventsRequest)
    }

    private fun createTicker(): Observable<Long> =
        Observable.interval(DELAY_SEND_POLLING, TimeUnit.SECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .doOnNext {
                // The monitoring snapshot is tracked before the pending list is flushed, and both
                // happen in the same block.
                trackEvent(
                    "OTTMonitoring",
                    "operationState",
                    statisticRepository.toSnapshot().toMonitoringMap()
                )
                sendPendingEvents(statisticRepository.pendingEvents)
            }

    private fun sendPendingEvents(pendingEvents: MutableList<PlaybackError.RequestError>) {
        val events = pendingEvents
            .map { grpcInteractor.buildEvent(it.name, it.group, it.details.compactMap()) }
        sendEventsBatch(toEventsRequest(events))
        // Cleared whether or not sendEventsBatch sent anything, so with featureK off pending
        // events are discarded. An empty list still builds a batch request.
        pendingEvents.clear()
    }

    private fun toEventRequest(event: EventServerOuterClass.Event): EventServerOuterClass.EventRequest =
        grpcInteractor.buildEventRequest(event)

    private fun toEventsRequest(events: List<EventServerOuterClass.Event>): EventServerOuterClass.EventsRequest =
        grpcInteractor.buildEventsRequest(events)

}
