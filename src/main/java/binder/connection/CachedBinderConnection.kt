package binder.connection

import android.os.IInterface
import ru.evlatix.common.logger.Logger as Logger2
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import ru.evlatix.common.binderhelper.entities.BinderException

/**
 * A wrapper around [BinderHelper] that provides caching and connection management for Binder-based communication.
 * It ensures that the Binder connection is re-used unless a certain time interval passes since the last usage.
 * After the specified timeout, the Binder connection is closed automatically.
 *
 * @param binder [BinderHelper] instance used to handle the Binder connection.
 * @param logger [Logger2] instance used for logging events.
 * @param connectionHoldTime Time in milliseconds to keep the connection alive after the last usage.
 */
class CachedBinderConnection(
    private val binder: BinderHelper,
    private val logger: Logger2,
    private val connectionHoldTime: Long,
) : TimedHelper, BinderHelper {

    /**
     * Flag indicating whether the binder connection is established.
     */
    @Volatile
    var isConnected: Boolean = false
        private set

    /**
     * Coroutine scope for scheduling asynchronous tasks.
     * Uses [SupervisorJob], so a failing child coroutine does not cancel the others.
     */
    private val scope = CoroutineScope(SupervisorJob())

    /**
     * Atomic counter for tracking the number of active connections.
     * It ensures thread safety when incremented or decremented.
     */
    private val connectionCount = AtomicInteger(0)

    /**
     * Atomic reference to hold the job responsible for disconnecting after a delay.
     */
    private val delayedJobRef = AtomicReference<Job?>(null)

    /**
     * Ensures that the binder connection is established if not already connected.
     */
    @Synchronized
    private fun binderConnect() {
        if (!isConnected) {
            logger.log { "binderConnect()" }
            isConnected = binder.connect()
            logger.log { "binder.isConnected == $isConnected" }
        }
    }

    /**
     * Cancels the pending delayed job and disconnects the binder if there are no active connections.
     */
    @Synchronized
    private fun binderDisconnectIfZero() {
        cancelJob()
        // The count is read again under the lock because a connect call may have arrived while
        // the delay was running.
        if (connectionCount.get() == 0) {
            logger.log { "binderDisconnect()" }
            binder.disconnect()
            isConnected = false
            logger.log { "binder.isConnected == $isConnected" }
        }
    }

    /**
     * Cancels the currently active delayed job, if any.
     */
    private fun cancelJob() {
        val previous = delayedJobRef.getAndSet(null)
        if (previous != null && previous.isActive) previous.cancel()
    }

    /**
     * Schedules binder disconnection after the specified connection hold time.
     */
    private fun binderDelayedDisconnect() {
        val job = scope.launch {
            delay(connectionHoldTime)
            // Skips the disconnect if the job was cancelled after the delay had already finished.
            if (isActive) {
                binderDisconnectIfZero()
            }
        }
        // Only the latest scheduled disconnect is kept. Swapping first and cancelling the old job
        // afterwards means a job started by an earlier disconnect cannot close the binder.
        val previous = delayedJobRef.getAndSet(job)
        if (previous != null && previous.isActive) previous.cancel()
    }

    /**
     * Establishes a binder connection and increments the active connection count.
     *
     * @return `true` if the connection was successfully established, `false` otherwise.
     */
    override fun connect(): Boolean {
        // The count goes up before the pending job is cancelled, so a delayed disconnect that is
        // already running sees a non-zero count and leaves the binder connected.
        val newConnCount = connectionCount.incrementAndGet()
        logger.log { "cachedConnect(), connectionCount == $newConnCount" }
        cancelJob()
        // binderConnect takes the lock, so this waits for a disconnect in progress and two callers
        // cannot both connect.
        binderConnect()
        return isConnected
    }

    /**
     * Runs a suspendable block of code with an established Binder connection.
     *
     * @param block The suspending function to be executed using the Binder.
     * @return The result of the block if the connection was successful, otherwise `null`.
     */
    override suspend fun <T> runWithBinder(block: suspend (IInterface) -> T): T? {
        return if (connect()) {
            try {
                binder.runWithBinder(block)
            } finally {
                // Every successful connect is paired with one disconnect, even when the block
                // throws, so the count returns to its previous value.
                disconnect()
            }
        } else {
            disconnect()
            null
        }
    }

    /**
     * Invokes a remote method using the binder.
     *
     * @param method The function to invoke on the binder.
     * @return The result of the remote method call.
     */
    override fun <T> invokeRemote(method: (IInterface) -> T): Result<T> {
        // This does not change the connection count or cancel a pending disconnect.
        return binder.invokeRemote(method)
    }

    /**
     * Retrieves the current connection state from the binder.
     *
     * @return The current connection state.
     */
    override fun getConnectionState() = binder.getConnectionState()

    /**
     * Decrements the active connection count and schedules the binder disconnection if no connections remain.
     *
     * @throws IllegalStateException if the connection counter goes negative.
     */
    override fun disconnect() {
        val newConnCount = connectionCount.decrementAndGet()
        logger.log { "cachedDisconnect(), connectionCount == $newConnCount" }
        when {
            // The counter has already been decremented when this throws, so after an extra
            // disconnect it stays below zero.
            newConnCount < 0 -> throw IllegalStateException("service already disconnected, connection counter value < 0")
            // Reaching zero does not disconnect at once. The binder is kept for
            // connectionHoldTime, so short gaps between calls reuse the same connection.
            newConnCount == 0 -> binderDelayedDisconnect()
        }
    }

    /**
     * Runs [method] with an established Binder connection.
     *
     * @return The result of [method] if the connection was successful, otherwise `null`.
     */
    override suspend fun <T> runCall(method: (IInterface) -> T?): T? {
        return this.runWithBinder { method(it) }
    }

    /**
     * Invokes a remote method with an established Binder connection and returns the result wrapped in a [Result].
     *
     * @param method The function initiating the call.
     * @return [Result] containing the response or an error.
     */
    override suspend fun <T> invokeRemoteAsync(method: (IInterface) -> T): Result<T> {
        return runWithRetry { method(it) }
    }

    /**
     * Returns the Binder instance of the underlying [BinderHelper].
     */
    override fun getBinder() = binder.getBinder()

    override fun getVersion() = binder.getVersion()

    /**
     * Checks whether the Binder service is available.
     *
     * @return `true` if the service is present, otherwise `false`.
     */
    override fun isServicePresent(): Boolean {
        return binder.isServicePresent()
    }

    /**
     * Runs a block with an established Binder connection, returning the result wrapped in a [Result].
     * If the connection cannot be established, an error is returned.
     *
     * @param block The function to execute with the binder.
     * @return [Result] containing the response or an error.
     */
    override suspend fun <T> runWithRetry(block: suspend (IInterface) -> T): Result<T> = runCatching {
        if (connect()) {
            try {
                // getOrThrow rethrows the inner failure, so the outer runCatching reports it
                // without wrapping it twice.
                binder.runWithRetry(block).getOrThrow()
            } finally {
                disconnect()
            }
        } else {
            // Thrown inside runCatching, so callers receive it as a failed Result rather than as
            // an exception.
            disconnect()
            throw BinderException.ConnectionNotEstablished()
        }
    }
}
