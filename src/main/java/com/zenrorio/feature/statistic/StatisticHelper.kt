/*
 * Sends statistics as gRPC events and, once started, reports the repository's state every minute.
 * startSendStatistic subscribes an interval on the io scheduler. Each tick first sends an
 * operationState event built from a StatisticRepository snapshot, then sends a batch of its
 * request errors. It then flatMaps into an HTTP send of the same repository fields plus DRM
 * metrics through StatisticInteractor. statisticDisposable is the only state, shared by start and
 * stop, and every gRPC request passes through the send extensions, which drop it unless the server
 * statistics flag in AppConfig is on.
 */
package com.zenrorio.feature.statistic

import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.statistic.api.StatisticInteractor
import com.zenrorio.feature.statistic.pages.operationstate.StatisticGroupOperationState.RequestError
import com.zenrorio.proto.GrpcInteractor
import com.zenrorio.proto.toGrpcMap
import com.zenrorio.proto.WatchStatistic.WatchStatItem
import com.zenrorio.util.AppConfig
import com.zenrorio.util.Logger

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.HashMap
import java.util.concurrent.TimeUnit

import org.koin.java.KoinJavaComponent

import retrofit2.Response

import tv.garritra.providence.events_proto.EventServerOuterClass.Event
import tv.garritra.providence.events_proto.EventServerOuterClass.EventRequest
import tv.garritra.providence.events_proto.EventServerOuterClass.EventsRequest

@Deprecated("Use StatisticSenderImpl instead")
internal class StatisticHelper(
    private val statisticRepository: StatisticRepository,
    private val grpcInteractor: GrpcInteractor,
    private val statisticInteractor: StatisticInteractor,
    private val logger: Logger
) : IStatisticHelper {

    /**
     * Null before the first start; after stopStatisticSend it stays set but disposed, which lets
     * startSendStatistic subscribe again.
     */
    private var statisticDisposable: Disposable? = null

    /**
     * Observable.interval emits its first tick only after one full period, so nothing is sent
     * during the first 60 seconds after start.
     */
    private fun getIntervalStatisticSender(): Observable<Long> =
        Observable.interval(PERIOD_SEND_STATISTIC, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .doOnNext {
                // An exception thrown by either send in this doOnNext becomes the stream's error
                // and is handled by onErrorResumeNext in startSendStatistic.
                sendEvent(
                    "OTTMonitoring",
                    "operationState",
                    statisticRepository.toMonitoringStatItem().toGrpcMap()
                )
                // The request errors are read at the time of each tick.
                sendEvents(statisticRepository.requestErrors)
            }

    /**
     * Reads the repository fields when it is called, so each tick sends the values current at that
     * moment.
     */
    private fun getIntervalStatisticSenderMds(): Observable<Response<String>> =
        statisticRepository.run {
            // DrmInteractor is looked up through Koin on every call, and its metrics are copied
            // into a new mutable map before they are passed on.
            statisticInteractor.sendStatisticToServer(
                epgStatistics.value,
                source.value,
                sourceId,
                playlist?.code,
                segment?.code,
                selectedBitrate,
                realBitrate,
                instantBitrate,
                device,
                status.value,
                KoinJavaComponent.inject<DrmInteractor>(DrmInteractor::class.java).value.getDrmMetrics().toMutableMap()
            )
        }

    private fun EventRequest.send() {
        // When the flag is off, the request is still built but never handed to grpcInteractor.
        if (AppConfig.PROVIDENCE_SERVER_STATISTICS_ENABLED) {
            grpcInteractor.sendRequestEvent(this)
        }
    }

    private fun EventsRequest.send() {
        if (AppConfig.PROVIDENCE_SERVER_STATISTICS_ENABLED) {
            grpcInteractor.sendRequestEvents(this)
        }
    }


    /**
     * One event is built per error, without the explicit timestamp that sendEvent passes. An empty
     * list still produces and sends an empty batch request.
     */
    private fun sendEvents(requestErrors: List<RequestError>) {
        requestErrors.map {
            grpcInteractor.buildEvent(it.action, it.group, it.params.toGrpcMap())
        }.toRequests().send()
    }


    private fun List<Event>.toRequests(): EventsRequest {
        return grpcInteractor.buildRequests(this)
    }

    private fun Event.toRequest(): EventRequest {
        return grpcInteractor.buildRequest(this)
    }

    /**
     * The timestamp is in whole seconds; for example, 5999 ms truncates to 5 s.
     */
    override fun sendEvent(eventName: String, groupEvent: String, attributeSet: Map<String, Any?>) {
        grpcInteractor.buildEvent(
            eventName,
            groupEvent,
            attributeSet.toGrpcMap(),
            TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
        ).toRequest().send()
    }

    override fun sendErrorEvent(eventName: String, errorCode: Int?, errorText: String, groupEvent: String) {
        HashMap<String, Any>().apply {
            // A null errorCode leaves the key out, so the attributes hold only errorText.
            errorCode?.let { put("errorCode", it) }
            put("errorText", errorText)
        }.let {
            grpcInteractor.buildEvent(
                eventName,
                groupEvent,
                it.toGrpcMap(),
                TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
            ).toRequest().send()
        }
    }

    /**
     * Uses the caller's timeStamp as given; it is not converted or replaced with the current time.
     */
    override fun sendVodWatchEvent(name: String, group: String, timeStamp: Long, watchStat: WatchStatItem) {
        grpcInteractor.buildEvent(name, group, watchStat.toGrpcWatchStatisticMap(), timeStamp)
            .toRequest().send()
    }

    override fun startSendStatistic() {
        statisticDisposable.let {
            // Guard: a second call while a subscription is still active does nothing, so only one
            // timer runs.
            if (it == null || it.isDisposed) {
                // flatMap sits after onErrorResumeNext. Errors from the MDS send are therefore
                // logged and dropped per tick, so the subscription keeps running.
                statisticDisposable = getIntervalStatisticSender()
                    // On error, restart the periodic sender
                    .onErrorResumeNext { _: Throwable ->
                        getIntervalStatisticSender()
                    }
                    .flatMap {
                        // defer turns an exception thrown while the request is being built, such
                        // as a failed DrmInteractor lookup, into an error that the next two
                        // operators log and drop.
                        Observable.defer { getIntervalStatisticSenderMds() }
                            .doOnError { error -> logger.e(TAG, "failed to send statistic", error) }
                            .onErrorResumeNext(Observable.empty<Response<String>>())
                    }
                    .subscribe(
                        {
                            logger.d(TAG, "receive from statistic send: $it")
                        },
                        { error ->
                            logger.e(TAG, "died to send statistic", error)
                        }
                    )
            }
        }
    }

    override fun stopStatisticSend() {
        // A call before any start is a no-op because of the safe call.
        statisticDisposable?.dispose()
    }


    companion object {
        private const val TAG = "StatisticHelper"
        /**
         * In seconds, because the interval uses TimeUnit.SECONDS.
         */
        private const val PERIOD_SEND_STATISTIC = 60L
    }

}
