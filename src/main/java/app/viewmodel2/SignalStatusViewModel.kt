/*
 * Mirrors the connection state reported by the signal helper into LiveData for a screen, and
 * reruns the screen's load when the connection comes back. statusSource starts at the helper's
 * current state, and init then collects the helper's state flow for the life of viewModelScope.
 * runWhenOnline asks the helper once on IO and then either runs the action or publishes an offline
 * reason through status.
 */
package app.viewmodel2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenrorio.tools.helpers.constant.MdsConnectionState as ConnectionState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class SignalStatusViewModel(ottSignalStatusHelper: app.connectivity.OttSignalStatusHelper) : DisposableViewModel() {
    private val statusHelper = ottSignalStatusHelper
    private val mutableStatus: MutableLiveData<Boolean> = MutableLiveData()
    val status: LiveData<Boolean> = mutableStatus

    open fun createStatusSource(): MutableLiveData<ConnectionState> = initialStatus

    /**
     * Declared above statusSource, so it already holds the helper's current state when
     * statusSource's initializer calls createStatusSource().
     */
    private val initialStatus = MutableLiveData<ConnectionState>(ottSignalStatusHelper.currentStatus())
    open val statusSource: LiveData<ConnectionState> = createStatusSource()


    init {
        viewModelScope.launch {
            statusHelper.connectionStateFlow().collect(SignalStatusCollector())
        }
    }

    suspend fun fetchStatus() = statusHelper.fetchStatus()

    fun runWhenOnline(action: () -> Unit) {
        viewModelScope.launch {
            // The when runs back on viewModelScope's dispatcher once the IO call returns. status
            // becomes true for NO_INTERNET and false for NO_MDS, and any other state does nothing.
            when (withContext(Dispatchers.IO) { fetchStatus() }) {
                ConnectionState.ONLINE -> action()
                ConnectionState.NO_INTERNET -> mutableStatus.value = true
                ConnectionState.NO_MDS -> mutableStatus.value = false
                else -> Unit
            }
        }
    }

    private var retryAction: (() -> Unit)? = null

    /** Runs the screen's load once online, and again each time the connection comes back. */
    fun setRetryAction(action: () -> Unit) {
        retryAction = action
        runWhenOnline(action)
    }

    fun setConnected(connected: Boolean) {
        mutableStatus.value = connected
    }

    private inner class SignalStatusCollector : FlowCollector<ConnectionState> {
        override suspend fun emit(value: ConnectionState) {
            // A repeated state is dropped. A null starting value counts as offline, so a first
            // ONLINE emission still triggers retryAction: null followed by ONLINE gives wasOffline
            // true.
            if (createStatusSource().value != value) {
                val wasOffline = createStatusSource().value != ConnectionState.ONLINE
                createStatusSource().value = value
                // The screen's load runs again once the connection is back.
                if (wasOffline && value == ConnectionState.ONLINE) retryAction?.invoke()
            }
        }
    }
}
