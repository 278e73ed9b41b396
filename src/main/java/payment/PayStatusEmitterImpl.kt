/*
 * Republishes payment status callbacks as PayStatusUpdate events on a shared flow, which
 * collectors obtain through getPayStatusFlow.
 */
package payment

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import logging.Logger
import payevent.PayStatusUpdate
import paystatus.PlayerParams

class PayStatusEmitterImpl : PayStatusEmitter() {
    private val logger = Logger.create("PayStatusListenerWrapperImpl")

    /**
     * With no replay, a collector that subscribes late misses earlier updates. Because the
     * overflow policy is DROP_OLDEST, tryEmit never suspends and returns true; if collectors fall
     * 16 updates behind, the oldest pending update is dropped.
     */
    private val events = MutableSharedFlow<PayStatusUpdate>(
        replay = 0,
        extraBufferCapacity = 16,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Exposed read-only so that collectors cannot emit into it.
     */
    private val eventFlow: SharedFlow<PayStatusUpdate> = events

    override fun onPayStatusUpdated(invoiceId: String, status: Int) {
        val update = PayStatusUpdate(invoiceId, PlayerParams.fromValue(status))
        val emitted = events.tryEmit(update)
        logger.log { "onPayStatusUpdated, emit result: $emitted" }
    }

    override fun getPayStatusFlow(): SharedFlow<PayStatusUpdate> {
        return eventFlow
    }
}
