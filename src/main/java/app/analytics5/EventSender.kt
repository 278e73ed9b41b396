/*
 * Sends analytics events to a gRPC event server, each request carrying a freshly built client, and
 * keeps failed events in a shared pending list for retry. Callers build an Event, wrap it with
 * buildEventRequest or buildEventsRequest, then pass it to sendEvent or sendEvents; each call is
 * asynchronous and answered through a StreamObserver. When a first-time send fails, its observer
 * adds the events to pendingEvents under lock and starts the flush loop, which resends a snapshot
 * of the list every interval.
 */
package app.analytics5

import android.util.Log
import com.google.protobuf.Struct
import com.google.protobuf.Value
import io.grpc.Deadline
import io.grpc.stub.StreamObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tv.garritra.providence.events_proto.EventServerGrpc
import tv.garritra.providence.events_proto.EventServerOuterClass
import java.util.concurrent.TimeUnit
import kotlin.time.Duration.Companion.minutes

class EventSender(
    private val clientProvider: ClientProvider,
    private val stub: EventServerGrpc.EventServerStub
) {
    companion object {
        private val TAG = EventSender::class.simpleName!!
        /**
         * Used both as the wait before the first resend and as the gap between later resends, so a
         * failed event is retried no sooner than ten minutes later.
         */
        private val flushInterval = (10).minutes
    }

    /**
     * SupervisorJob keeps a cancelled or failed flush job from cancelling the scope, so later
     * calls can still launch loops; no dispatcher is given, so jobs run on Dispatchers.Default.
     */
    private val scope = CoroutineScope(SupervisorJob())
    /**
     * Replaced on each launch and only cancelled, never set back to null.
     */
    private var sendJob: Job? = null
    private val lock = Any()
    /**
     * Read and changed only while holding lock; equal events can appear more than once.
     */
    private val pendingEvents = mutableListOf<EventServerOuterClass.Event>()

    fun buildEvent(
        name: String,
        group: String,
        attributeSet: Map<String, Value> = HashMap<String, Value>(),
        timestamp: Long = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
    ): EventServerOuterClass.Event {
        // The default timestamp is whole seconds since the epoch, truncated, so 5,999 ms gives 5;
        // an empty attributeSet gives an empty attribute struct.
        val attributes = Struct.newBuilder().putAllFields(attributeSet).build()
        return EventServerOuterClass.Event.newBuilder()
            .setName(name)
            .setGroup(group)
            .setTimestamp(timestamp)
            .setAttributes(attributes)
            .build()
    }

    fun buildEventRequest(event: EventServerOuterClass.Event): EventServerOuterClass.EventRequest {
        // The client is built anew on each call, so a batch resent by the flush loop reports the
        // client as it is at flush time, not at the first send.
        return EventServerOuterClass.EventRequest.newBuilder()
            .setClient(clientProvider.createClient())
            .setEvent(event)
            .build()
    }

    fun buildEventsRequest(events: List<EventServerOuterClass.Event>): EventServerOuterClass.EventsRequest {
        return EventServerOuterClass.EventsRequest.newBuilder()
            .addAllEvents(events)
            .setClient(clientProvider.createClient())
            .build()
    }

    private fun createSingleEventObserver(request: EventServerOuterClass.EventRequest): StreamObserver<EventServerOuterClass.SendResponse?> {
        return object : StreamObserver<EventServerOuterClass.SendResponse?> {
            /**
             * A reply, accepted or not, is only logged; only the error callback puts the event
             * into pendingEvents.
             */
            override fun onNext(value: EventServerOuterClass.SendResponse?) {
                handleResponse(value)
            }

            override fun onError(throwable: Throwable?) {
                synchronized(lock) {
                    Log.w(TAG, "onError: [${throwable?.message}]")
                    // Only this one event is queued, not the whole request; it is resent inside a
                    // batch request.
                    pendingEvents.add(request.event)
                    launchFlushLoop()
                }
            }

            override fun onCompleted() {
                Log.d(TAG, "onCompleted: ")
            }

            private fun handleResponse(response: EventServerOuterClass.SendResponse?) {
                Log.i(
                    TAG,
                    "onNext: [isAccepted: ${response?.accepted}] " +
                            "error: ${response?.errorsList?.joinToString { it.message }} "
                )
            }
        }
    }

    // Used when resending pending events: a response removes them and stops the flush loop.
    private fun createSentEventsObserver(request: EventServerOuterClass.EventsRequest): StreamObserver<EventServerOuterClass.SendResponse?> {
        return object : StreamObserver<EventServerOuterClass.SendResponse?> {
            override fun onNext(value: EventServerOuterClass.SendResponse?) {
                synchronized(lock) {
                    Log.i(
                        TAG,
                        "onNext: [isAccepted: ${value?.accepted} " +
                                " requests count: ${request.eventsCount}] " +
                                "error: ${value?.errorsList?.joinToString { it.message }} "
                    )
                    // Any response, whatever its accepted flag, clears the batch. Protobuf
                    // messages compare by value, so every equal pending event is removed. Events
                    // queued after the loop's snapshot stay pending, and a new loop is started
                    // for them.
                    pendingEvents.removeAll(request.eventsList)
                    cancelFlushLoop()
                    if (pendingEvents.isNotEmpty()) {
                        launchFlushLoop()
                    }
                }
            }

            override fun onError(throwable: Throwable?) {
                synchronized(lock) {
                    Log.w(
                        TAG, "onError: [${throwable?.message}] " +
                                "requests count: ${request.eventsCount}"
                    )
                    // The events stay in pendingEvents; while the loop that sent them is still
                    // active this call returns at once, so the batch is resent on the loop's next
                    // pass.
                    launchFlushLoop()
                }
            }

            override fun onCompleted() {
                Log.d(TAG, "onCompleted: ")
            }
        }
    }

    // Used for first-time sends: failed events are queued for the flush loop.
    private fun createUnsentEventsObserver(request: EventServerOuterClass.EventsRequest): StreamObserver<EventServerOuterClass.SendResponse?> {
        return object : StreamObserver<EventServerOuterClass.SendResponse?> {
            /**
             * A reply, accepted or not, is only logged; the batch is queued only when the call
             * itself fails.
             */
            override fun onNext(value: EventServerOuterClass.SendResponse?) {
                Log.i(
                    TAG,
                    "onNext: [isAccepted: ${value?.accepted} " +
                            " requests count: ${request.eventsCount}] " +
                            "error: ${value?.errorsList?.joinToString { it.message }} "
                )
            }

            override fun onError(throwable: Throwable?) {
                synchronized(lock) {
                    Log.w(
                        TAG, "onError: [${throwable?.message}] " +
                                "requests count: ${request.eventsCount}"
                    )
                    // Example: a failed batch of 3 adds all 3 events, which the next loop pass
                    // resends together with anything already queued.
                    pendingEvents.addAll(request.eventsList)
                    launchFlushLoop()
                }
            }

            override fun onCompleted() {
                Log.d(TAG, "onCompleted: ")
            }
        }
    }

    private fun formatAttributes(request: EventServerOuterClass.EventRequest): String {
        // Line breaks are removed from the printed values so each attribute list stays on one log
        // line.
        return request.event.attributes.fieldsMap.map { "${it.key}: ${it.value}" }
            .joinToString()
            .replace("\n", "")
    }

    private fun logEventRequest(request: EventServerOuterClass.EventRequest) {
        Log.d(
            TAG, "sendRequestEvent [${request.event.name}, ${request.event.group}]\n" +
                    "params: [${formatAttributes(request)}]\n" +
                    "client id : ${request.client.id}\n" +
                    "dreid : ${request.client.dreIdStr}\n" +
                    "client : ${request.client}"
        )
    }

    fun sendEvent(request: EventServerOuterClass.EventRequest) {
        logEventRequest(request)
        val observer = createSingleEventObserver(request)
        // The deadline starts when the call is made, so the observer's onError fires if no reply
        // comes within 10 seconds.
        @Suppress("DEPRECATION")
        stub.withDeadline(Deadline.after(10, TimeUnit.SECONDS)).sendEvent(request, observer)
    }

    fun sendEvents(
        requests: EventServerOuterClass.EventsRequest,
        storeFailed: Boolean = false
    ) {
        Log.d(
            TAG, "sendRequestEvents: [${requests.eventsCount}] " +
                    "client id : ${requests.client.id}"
        )
        // storeFailed true, used only by the flush loop, picks the observer that removes the batch
        // on any reply; false picks the one that queues the batch on error.
        val observer =
            if (storeFailed) createSentEventsObserver(requests) else createUnsentEventsObserver(
                requests
            )

        @Suppress("DEPRECATION")
        stub.withDeadline(Deadline.after(10, TimeUnit.SECONDS)).sendEvents(requests, observer)
    }

    // Resends pending events every flush interval until the loop is cancelled.
    private fun launchFlushLoop() {
        // Every caller holds lock, so the check and the launch happen together and a second loop
        // is not started while one is active.
        if (sendJob != null && sendJob?.isActive == true) {
            return
        }
        sendJob = scope.launch {
            delay(flushInterval)
            while (true) {
                // The list is copied under lock and sent outside it, so observers can change
                // pendingEvents while the request is in flight.
                val events = synchronized(lock) {
                    pendingEvents.toMutableList()
                }
                if (events.isNotEmpty()) {
                    // A reply to this send cancels this job through its observer, ending the loop;
                    // on error the loop keeps running and retries the same events next pass.
                    sendEvents(buildEventsRequest(events), storeFailed = true)
                }
                delay(flushInterval)
            }
        }
    }

    private fun cancelFlushLoop() {
        sendJob?.cancel()
    }
}
