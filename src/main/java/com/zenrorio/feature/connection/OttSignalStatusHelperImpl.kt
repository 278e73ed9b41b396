/*
 * Tracks whether the network and the MDS endpoint can be reached, and keeps the result in one
 * synchronized state property. Probes go through checkConnectionGateWay: MDS is checked first, and
 * internet only when that fails, giving ONLINE, NO_MDS or NO_INTERNET. State can change from the
 * platform network callback, on-demand checks, flags pushed through connectionStateChanged, or a
 * 60-second Rx polling loop. Every real change is emitted to connectionStateFlow and may send a
 * Firebase event. Polling and the network callback are each started and stopped through their own
 * paired calls.
 */
package com.zenrorio.feature.connection

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import com.zenrorio.feature.firebase.FirebaseHelper
import com.zenrorio.feature.firebase.FirebaseHelperImpl
import com.zenrorio.tools.helpers.constant.MdsConnectionState
import com.zenrorio.util.Logger
import com.zenrorio.util.httpclient.CheckConnectionGateWay
import com.zenrorio.util.httpclient.ConnectionUpdateGateWay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OttSignalStatusHelperImpl(
    private val checkConnectionGateWay: CheckConnectionGateWay,
    private val logger: Logger
) : OttSignalStatusHelper,
    ConnectionUpdateGateWay {

    companion object {
        private const val TAG = "OttSignalStatusHelperImpl"
    }

    /**
     * Holds the latest checkConnection coroutine so a new call can cancel the one before it.
     */
    private var checkConnectionJob: Job? = null
    private var connectionStateDisposable: Disposable? = null

    /**
     * SupervisorJob keeps one failed child from cancelling the scope, so later launches still run.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob())

    /**
     * Starts as ONLINE, so assigning ONLINE before any other value emits nothing and sends no
     * event.
     */
    override var connectionState: MdsConnectionState = MdsConnectionState.ONLINE
        /**
         * Writes come from callback threads, IO coroutines and Rx threads, so they are serialized
         * here. Equal values return early, so the flow and Firebase only see transitions.
         */
        @Synchronized private set(value) {
            if (value == field) return
            logger.d(TAG, "updateConnectionState: $value")
            field = value
            updateState(value)

            fireBaseNotify(value)
        }
    /**
     * With no replay or buffer, emit waits for current subscribers, and a value emitted while
     * nobody collects is lost.
     */
    override val connectionStateFlow: MutableSharedFlow<MdsConnectionState> = MutableSharedFlow()

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            logger.d(TAG, "networkCallback onAvailable() called with: network = $network")
            // Runs blocking gateway probes on the callback thread.
            updateConnectionState()
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            logger.d(TAG, "networkCallback onLost() called with: network = $network")
            // Set directly without probing the gateway.
            connectionState = MdsConnectionState.NO_INTERNET
        }

    }

    override fun checkConnection(action: (MdsConnectionState) -> Unit) {
        checkConnectionJob?.cancel()
        checkConnectionJob = coroutineScope.launch(Dispatchers.IO) {
            val startTime = System.currentTimeMillis()
            // getConnection already stores the state, so this assignment is an equal value and
            // returns early.
            connectionState = getConnection()

            // The action receives connectionState as read after the switch to Main, which another
            // writer may have changed by then.
            withContext(Dispatchers.Main) {
                action(connectionState)
            }

            val spentTime = System.currentTimeMillis() - startTime
            logger.d(TAG, "checkConnection: spent $spentTime millis ")
        }
    }

    override fun connectionStateChanged(isInternetAvailable: Boolean, isMdsAvailable: Boolean) {
        // The internet flag wins: (false, true) gives NO_INTERNET, and (true, false) gives NO_MDS.
        val connectionState = when {
            !isInternetAvailable -> MdsConnectionState.NO_INTERNET
            !isMdsAvailable -> MdsConnectionState.NO_MDS
            else -> MdsConnectionState.ONLINE
        }

        this.connectionState = connectionState
    }

    /**
     * Example: MDS unreachable but internet reachable gives NO_MDS. The gateway calls block the
     * caller's dispatcher.
     */
    override suspend fun getConnection(): MdsConnectionState {
        val newConnectionState = when {
            isMdsAvailableInternal() -> MdsConnectionState.ONLINE
            isInternetAvailableInternal() -> MdsConnectionState.NO_MDS
            else -> MdsConnectionState.NO_INTERNET
        }

        connectionState = newConnectionState

        return newConnectionState
    }

    override fun isInternetAvailable(): Single<Boolean> {
        // No subscribeOn, so the probe runs on the subscribing thread, and any gateway error
        // becomes false.
        return Single.fromCallable {
            isInternetAvailableInternal()
        }.onErrorReturn { false }
    }

    private fun isInternetAvailableInternal(): Boolean {
        return checkConnectionGateWay.isInternetAvailable()
    }

    override fun isMdsAvailable(): Single<Boolean> {
        return Single.fromCallable {
            isMdsAvailableInternal()
        }.onErrorReturn { false }
    }

    private fun isMdsAvailableInternal(): Boolean {
        return checkConnectionGateWay.isMdsAvailable()
    }

    /**
     * Reads the cached state and does not probe.
     */
    override fun isMdsOnline(): Boolean {
        return connectionState == MdsConnectionState.ONLINE
    }

    override fun registerConnectivityObserver(context: Context) {
        logger.d(TAG, "registerConnectivityObserver() called")

        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // Failures are logged and not rethrown, so no callback is active afterwards.
        try {
            connectivityManager.registerNetworkCallback(
                NetworkRequest.Builder().build(),
                networkCallback
            )
        } catch (e: RuntimeException) {
            logger.e(TAG, "registerConnectivityObserver failed", e)
        }
    }

    override fun startConnectionUpdating() {
        // Disposes any earlier chain so only one polling loop runs.
        stopConnectionUpdating()

        // Probes once at once on an io thread, then polls. retry() resubscribes after any error,
        // which repeats that immediate probe.
        connectionStateDisposable = Single.fromCallable(::updateConnectionState)
            .subscribeOn(Schedulers.io())
            .flatMapCompletable { intervalMdsConnectionUpdater() }
            .retry()
            .subscribe {
                logger.d(TAG, "startConnectionUpdating Complete")
            }

    }

    override fun stopConnectionUpdating() {
        connectionStateDisposable?.dispose()
    }

    override fun unregisterConnectivityObserver(context: Context) {
        logger.d(TAG, "unregisterConnectivityObserver() called")

        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        try {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        } catch (e: RuntimeException) {
            logger.e(TAG, "unregisterConnectivityObserver failed", e)
        }
    }

    /**
     * Public, blocking entry point to the same probe used by polling and onAvailable.
     */
    override fun updateConnection(): MdsConnectionState {
        return updateConnectionState()
    }

    private fun updateConnectionState(): MdsConnectionState {
        val updatedState = when {
            isMdsAvailableInternal() -> MdsConnectionState.ONLINE
            isInternetAvailableInternal() -> MdsConnectionState.NO_MDS
            else -> MdsConnectionState.NO_INTERNET
        }

        connectionState = updatedState

        return updatedState
    }

    /**
     * ONLINE is only logged, and other enum values do nothing.
     */
    private fun fireBaseNotify(updatedState: MdsConnectionState) {
        when (updatedState) {
            MdsConnectionState.NO_MDS ->
                FirebaseHelperImpl.instance.getMessageBuilder().sendEvent(FirebaseHelper.Events.ERR_NETWORK_GSOP_UNAVAILABLE.event)
            MdsConnectionState.NO_INTERNET ->
                FirebaseHelperImpl.instance.getMessageBuilder().sendEvent(FirebaseHelper.Events.ERR_NETWORK_UNAVAILABLE.event)
            MdsConnectionState.ONLINE ->
                logger.d(TAG, "fireBaseNotify: $updatedState")
            else -> {}
        }
    }

    private fun updateState(mdsConnectionState: MdsConnectionState) {
        // UNDISPATCHED starts emit on the setter's thread while it holds the lock. If emit
        // suspends, the setter still returns, and the rest resumes on the scope's default
        // dispatcher.
        coroutineScope.launch(start = CoroutineStart.UNDISPATCHED) {
            connectionStateFlow.emit(mdsConnectionState)
        }
    }

    private fun intervalMdsConnectionUpdater(): Completable {
        // The first tick comes 60000 ms after subscription, and probes run on the interval's
        // computation thread. The loop never completes on its own.
        return Observable.interval(60000, TimeUnit.MILLISECONDS)
            .flatMapCompletable {
                Completable.fromAction { updateConnectionState() }
            }
    }
}
