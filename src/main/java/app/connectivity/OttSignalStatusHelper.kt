package app.connectivity

import android.content.Context
import com.zenrorio.tools.helpers.constant.MdsConnectionState
import kotlinx.coroutines.flow.SharedFlow

/**
 * The state of the connection to the internet and to the content server (MDS), kept by
 * ConnectivityMonitor: read at once, probed on demand, watched as a flow and polled while
 * monitoring runs.
 */
interface OttSignalStatusHelper {
    fun getState(): MdsConnectionState

    fun getStateFlow(): SharedFlow<MdsConnectionState>

    fun isOnline(): Boolean

    suspend fun checkInternet(): Boolean

    suspend fun checkMds(): Boolean

    /** Probes the MDS (and the internet when the MDS fails) and returns the new state. */
    suspend fun refreshState(): MdsConnectionState

    fun restartMonitoring()

    fun stopMonitoring()

    fun registerCallback(context: Context)

    fun unregisterCallback(context: Context)

    /** The names the signal status view models read the state by. */
    fun currentStatus(): MdsConnectionState = getState()

    fun getConnectionState(): MdsConnectionState = getState()

    fun connectionStateFlow(): SharedFlow<MdsConnectionState> = getStateFlow()

    suspend fun fetchStatus(): MdsConnectionState = refreshState()

    suspend fun checkConnectionState(): MdsConnectionState = refreshState()

    /** Probes the connection: true when the MDS answers. */
    suspend fun checkSignal(): Boolean = refreshState() == MdsConnectionState.ONLINE

    suspend fun checkSignalStatus(): Boolean = checkSignal()
}
