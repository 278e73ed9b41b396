/*
 * Builds protobuf events and requests and sends them to an event server through an async gRPC
 * stub, with each call bounded by a ten-second deadline. Single events go through sendRequestEvent
 * and batches through sendRequestEvents, and each call gets its own StreamObserver. When a call
 * fails, its events are placed in the shared synchronized events list, and startIntervalSender
 * schedules a batch resend of that list every ten minutes. The timer's observer removes a resent
 * batch from the list when a response arrives and stops the timer, or moves the batch to the end
 * on error.
 */
package com.zenrorio.proto

import com.google.protobuf.Struct
import com.google.protobuf.Value
import com.zenrorio.proto.util.logd
import com.zenrorio.proto.util.logi
import com.zenrorio.proto.util.loge
import io.grpc.Deadline
import io.grpc.stub.StreamObserver
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Collections
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import tv.garritra.providence.events_proto.EventServerGrpc.EventServerStub
import tv.garritra.providence.events_proto.EventServerOuterClass.Event
import tv.garritra.providence.events_proto.EventServerOuterClass.EventRequest
import tv.garritra.providence.events_proto.EventServerOuterClass.EventsRequest
import tv.garritra.providence.events_proto.EventServerOuterClass.SendResponse
import tv.garritra.providence.events_proto.EventServerOuterClass

class GrpcInteractor internal constructor(
        private val clientProvider: ClientProvider,
        private val stub: EventServerStub
) : KoinComponent {
    /**
     * Handle to the resend timer: null before the first failure, disposed after a timer-driven
     * response, and replaced only once it has been disposed.
     */
    private var intervalSender: Disposable? = null
    private val intervalSendEventsInMinutes = 10L
    /**
     * Shared retry queue that gRPC callback threads, the io scheduler and callers of
     * addEventsToSendOrder all touch, so multi-step work on it locks the list itself.
     */
    private val events = Collections.synchronizedList(mutableListOf<Event>())
    private val timeUnit = TimeUnit.MINUTES

    /**
     * Returns a live view rather than a copy, so the caller holds the list lock and copies it with
     * toList before releasing the lock.
     */
    private fun getEventsToSend() = events.subList(0, events.size)

    /**
     * Used only for timer-driven resends, where the batch is a snapshot of the queue.
     */
    private fun getIntervalRequestsObserver(requests: EventsRequest): StreamObserver<SendResponse> {
        return object : StreamObserver<SendResponse> {
            override fun onNext(value: SendResponse?) {
                logi("onNext: [isAccepted: ${value?.accepted}  requests count: ${requests.eventsCount}] error: ${
                    value?.errorsList?.joinToString {
                        it.message
                    }
                } ", "GrpcInteractor")
                // Locking keeps these removals from interleaving with the timer's snapshot, and
                // remove matches by the protobuf message's own equality, dropping one copy for
                // each sent event.
                synchronized(events) {
                    // Drops the events of the sent batch when the response comes in, whether or not
                    // the server set accepted.
                    requests.eventsList.forEach { events.remove(it) }
                }
                // Disposes the timer after any response, so events queued after the snapshot wait
                // until a later failure starts it again.
                stopIntervalSender()
            }

            override fun onError(t: Throwable?) {
                loge("onError: [${t?.message}] requests count: ${requests.eventsCount}", "GrpcInteractor")
                // Removing and then re-adding moves the failed batch to the end of the queue
                // without duplicating it; for example, queue [a,b,c] with batch [a,b] becomes
                // [c,a,b].
                synchronized(events) {
                    requests.eventsList.forEach { events.remove(it) }
                }
                events.addAll(requests.eventsList)
                // Has no effect while the timer is still running.
                startIntervalSender()
            }

            override fun onCompleted() {
                logi("onCompleted: ", "GrpcInteractor")
            }
        }
    }

    private fun getRequestObserver(request: EventRequest): StreamObserver<SendResponse> {
        return object : StreamObserver<SendResponse> {
            override fun onNext(value: SendResponse?) {
                logi("onNext: [isAccepted: ${value?.accepted}] error: ${
                    value?.errorsList?.joinToString {
                        it.message
                    }
                } ", "GrpcInteractor")
            }

            override fun onError(t: Throwable?) {
                loge("onError: [${t?.message}]", "GrpcInteractor")
                // Queues the single event for retry, and its failure starts the timer if none is
                // running.
                events.add((request.event))
                startIntervalSender()
            }

            override fun onCompleted() {
                logi("onCompleted: ", "GrpcInteractor")
            }
        }
    }

    private fun getRequestsObserver(requests: EventsRequest): StreamObserver<SendResponse> {
        return object : StreamObserver<SendResponse> {
            override fun onNext(value: SendResponse?) {
                logi("onNext: [isAccepted: ${value?.accepted}  requests count: ${requests.eventsCount}] error: ${
                    value?.errorsList?.joinToString {
                        it.message
                    }
                } ", "GrpcInteractor")
            }

            override fun onError(t: Throwable?) {
                loge("onError: [${t?.message}] requests count: ${requests.eventsCount}", "GrpcInteractor")
                // Queues the whole batch again without removing anything first, because these
                // events were not taken from the queue.
                events.addAll(requests.eventsList)
                startIntervalSender()
            }

            override fun onCompleted() {
                logi("onCompleted: ", "GrpcInteractor")
            }
        }
    }

    private fun logRequest(request: EventRequest) {
        logd("sendRequestEvent [${request.event.name}, ${request.event.group}]" +
                "\nparams: [${request.toParamsString()}]" +
                "\nclient id : ${request.client.id}" +
                "\ndreid : ${request.client.dreIdStr}" +
                "\nclient : ${request.client}", GrpcInteractor::class.java.simpleName)
    }

    // Periodically resends the queued events until the server accepts them.
    @Synchronized
    private fun startIntervalSender() {
        // Starts a timer only when none exists or the last one was disposed, so repeated failures
        // don't stack timers.
        if (intervalSender == null || intervalSender?.isDisposed == true) {
            logd("startIntervalSender: ", "GrpcInteractor")
            // The first tick comes ten minutes after start and then every ten minutes; each tick
            // snapshots the queue under its lock and skips empty batches.
            intervalSender = Observable.interval(intervalSendEventsInMinutes, timeUnit, Schedulers.io())
                    .map { synchronized(events) { buildRequests(getEventsToSend().toList()) } }
                    .filter { it.eventsList.isNotEmpty() }
                    .subscribe { sendRequestEvents(it, true) }
        }
    }

    private fun stopIntervalSender() {
        intervalSender?.dispose()
    }

    /**
     * Flattens the attribute Struct into "k: v" pairs for the debug log, stripping newlines from
     * the values' text.
     */
    private fun EventRequest.toParamsString(): String {
        return event.attributes.fieldsMap.map { (k, v) ->
            "$k: $v"
        }.joinToString().replace("\n", "")
    }

    /**
     * Adds to the retry queue without starting the timer, so these events go out only on the tick
     * of a timer that is already running.
     */
    fun addEventsToSendOrder(eventsToSend: List<Event>) {
        events.addAll(eventsToSend)
    }

    /**
     * Takes an explicit timestamp as its third argument; a call with only name and group resolves
     * to the overload below.
     */
    fun buildEvent(name: String, group: String, timestamp: Long, attributeSet: Map<String, Value> = hashMapOf()): Event {
        return Event.newBuilder()
                .setName(name)
                .setGroup(group)
                .setTimestamp(timestamp)
                .setAttributes(Struct.newBuilder().putAllFields(attributeSet).build())
                .build()
    }

    /**
     * Defaults the timestamp to whole seconds since the epoch; for example, 1700000000123 ms
     * becomes 1700000000.
     */
    fun buildEvent(name: String, group: String, attributeSet: Map<String, Value> = hashMapOf(),
                   timestamp: Long = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())): Event {
        return Event.newBuilder()
                .setName(name)
                .setGroup(group)
                .setTimestamp(timestamp)
                .setAttributes(Struct.newBuilder().putAllFields(attributeSet).build())
                .build()
    }

    /**
     * Reads the client from clientProvider when the request is built.
     */
    fun buildRequest(event: Event): EventRequest {
        return EventRequest.newBuilder().setClient(clientProvider.client).setEvent(event).build()
    }

    fun buildRequests(events: List<Event>): EventsRequest {
        return EventsRequest.newBuilder().addAllEvents(events).setClient(clientProvider.client).build()
    }

    fun sendRequestEvent(request: EventRequest) {
        logRequest(request)
        stub.withDeadline(Deadline.after(10, TimeUnit.SECONDS)).sendEvent(request, getRequestObserver(request))
    }

    /**
     * Only the timer passes true; other callers get the observer that re-queues the batch on
     * error.
     */
    fun sendRequestEvents(requests: EventsRequest, shouldUseIntervalObserver: Boolean = false) {
        logd("sendRequestEvents: [${requests.eventsCount}] client id : ${requests.client.id}", "GrpcInteractor")
        val observer = when (shouldUseIntervalObserver) {
            true -> getIntervalRequestsObserver(requests)
            false -> getRequestsObserver(requests)
        }
        stub.withDeadline(Deadline.after(10, TimeUnit.SECONDS)).sendEvents(requests, observer)
    }
}

/**
 * Treats two events as equal when timestamp and name match, ignoring group and attributes.
 */
internal fun EventServerOuterClass.Event.equals(other: Any?): Boolean {
    if (other !is EventServerOuterClass.Event) return false
    return this.timestamp == other.timestamp && this.name == other.name
}
