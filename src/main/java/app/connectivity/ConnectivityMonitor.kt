/*
 * Tracks whether the device can reach the internet and the MDS service, keeps the latest result in
 * a volatile field and publishes each change on a shared flow. System network callbacks and the
 * updater job started by restartMonitoring both run resolveState on the IO dispatcher.
 * resolveState probes MDS first and checks the internet only when MDS fails. setState is
 * synchronized and ignores repeats, so the flow carries only transitions. Callbacks arrive only
 * after registerCallback, and stopMonitoring cancels the updater job and stops the updater.
 */
package app.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.util.Log
import app.http.ConnectionGateway
import app.http.ConnectivityLifecycle
import com.zenrorio.tools.helpers.constant.MdsConnectionState as ConnectionState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class ConnectivityMonitor(
    private val checkConnectionGateway: ConnectionGateway,
    private val connectionUpdater: ConnectionUpdater,
) : OttSignalStatusHelper, ConnectivityLifecycle {
    /**
     * Starts as ONLINE, so isOnline returns true until a probe or onConnectionStateChanged reports
     * otherwise.
     */
    @Volatile
    private var state = ConnectionState.ONLINE
    @Volatile
    private var updateJob: Job? = null
    private val emitMutex = Mutex()
    private val scope = CoroutineScope(SupervisorJob())
    /**
     * Has no replay or buffer, so emit waits for the current collectors. A change emitted while
     * nothing collects is lost, and a new collector does not receive the current state.
     */
    private val stateFlow = MutableSharedFlow<ConnectionState>()
    private val ioDispatcher = Dispatchers.IO

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            Log.d(TAG, "networkCallback onAvailable() called with: network = $network")

            scope.launch(ioDispatcher) {
                resolveStateForCallback()
            }
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            Log.d(TAG, "networkCallback onLost() called with: network = $network")
            // Losing a network probes again, since another network may still be connected.
            scope.launch(ioDispatcher) {
                resolveStateForCallback()
            }
        }
    }

    override fun getState() = state

    /**
     * Cancellation is rethrown so the calling coroutine still stops. Any other failure counts as
     * no connection.
     */
    override suspend fun checkInternet(): Boolean =
        try {
            checkConnectionGateway.checkInternetConnection()
        } catch (e: CancellationException) {
            throw e
        } catch (_: Throwable) {
            false
        }

    override suspend fun checkMds(): Boolean =
        try {
            checkConnectionGateway.checkMdsConnection()
        } catch (e: CancellationException) {
            throw e
        } catch (_: Throwable) {
            false
        }

    override fun stopMonitoring() {
        updateJob?.cancel()
        connectionUpdater.stop()
    }

    override fun unregisterCallback(context: Context) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Runtime exceptions from the system service are swallowed, so a failed unregister, for
        // example of a callback that was never registered, does nothing.
        try {
            cm.unregisterNetworkCallback(networkCallback)
        } catch (_: RuntimeException) {
        }
    }

    override fun getStateFlow() = stateFlow

    override fun restartMonitoring() {
        // Stopping first cancels the previous job, so restarting does not leave two updater loops
        // running.
        stopMonitoring()
        updateJob = scope.launch(ioDispatcher) {
            connectionUpdater.updateConnection(::resolveState)
        }
    }

    override fun onConnectionStateChanged(hasInternet: Boolean, hasMds: Boolean) {
        setState(
            when {
                !hasInternet -> ConnectionState.NO_INTERNET
                !hasMds -> ConnectionState.NO_MDS
                else -> ConnectionState.ONLINE
            },
        )
    }

    override fun isOnline(): Boolean = state == ConnectionState.ONLINE

    override fun registerCallback(context: Context) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        try {
            cm.registerNetworkCallback(
                NetworkRequest.Builder().build(),
                networkCallback,
            )
        } catch (_: RuntimeException) {
        }
    }

    override suspend fun refreshState(): ConnectionState = resolveState()

    suspend fun resolveStateForCallback(): ConnectionState = resolveState()

    private suspend fun resolveState(): ConnectionState {
        var newState: ConnectionState

        // MDS down but internet up gives NO_MDS, both down gives NO_INTERNET, and a working MDS
        // gives ONLINE without probing the internet.
        if (!checkMds()) {
            if (checkInternet()) {
                newState = ConnectionState.NO_MDS
            } else {
                newState = ConnectionState.NO_INTERNET
            }
        } else {
            newState = ConnectionState.ONLINE
        }

        setState(newState)
        return newState
    }

    @Synchronized
    private fun setState(
        newState: ConnectionState,
    ) {
        // Equal states return early, so repeated probes with the same result emit nothing.
        if (newState == state) {
            return
        }
        Log.d(TAG, "updateConnectionState: $newState")

        state = newState

        emitState(newState)
    }

    private fun emitState(newState: ConnectionState) {
        // Starting undispatched makes the lock request in the caller's thread, while setState
        // still holds its monitor. Because Mutex is fair, emits are queued in the order setState
        // produced them.
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            emitMutex.withLock {
                stateFlow.emit(newState)
            }
        }
    }

    companion object {
        private val TAG = ConnectivityMonitor::class.java.simpleName
    }
}
