package com.zenrorio.feature.connection

import android.content.Context

import com.zenrorio.tools.helpers.constant.MdsConnectionState

import io.reactivex.Single

import kotlinx.coroutines.flow.SharedFlow

interface OttSignalStatusHelper {

    /**
     * Returns a plain Boolean, while isMdsAvailable below returns a Single.
     */
    fun isMdsOnline(): Boolean

    /**
     * Update network connection state and return it.
     */
    fun updateConnection(): MdsConnectionState
    fun checkConnection(action: (MdsConnectionState) -> Unit)
    /**
     * Suspends instead of returning at once; read connectionState when the cached value is enough.
     */
    suspend fun getConnection(): MdsConnectionState

    /**
     * Returns shared flow of the MdsConnectionState
     */
    val connectionStateFlow: SharedFlow<MdsConnectionState>

    /**
     * Get current connection state without waiting for data refresh.
     */
    val connectionState: MdsConnectionState


    /**
     * Start connection polling interval
     */
    fun startConnectionUpdating()

    /**
     * Stop connection polling interval
     */
    fun stopConnectionUpdating()
    fun unregisterConnectivityObserver(context: Context)

    fun registerConnectivityObserver(context: Context)
    fun isMdsAvailable(): Single<Boolean>
    fun isInternetAvailable(): Single<Boolean>


}
