/*
 * Adds connection-state tracking, backed by OttSignalStatusHelper, to the disposable base view
 * model. On construction it collects the helper's connectionStateFlow in viewModelScope and posts
 * each state that differs from the current LiveData value. checkConnection reads the state on the
 * IO dispatcher and runs the given action only when ONLINE. Otherwise it sets the no-internet
 * flag, false for NO_MDS and true for NO_INTERNET. The remaining methods expose helper queries as
 * an Rx Single or as suspend functions.
 */
package com.zenrorio.feature.moreinfo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.zenrorio.feature.architecture.ext.rxThreadIoToMain
import com.zenrorio.feature.architecture.ext.toSuspendCoroutine
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.tools.helpers.constant.MdsConnectionState

import io.reactivex.Single

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class AbstractSignalCheckViewModel(private val ottSignalStatusHelper: OttSignalStatusHelper) :
    AbstractDisposableViewModel() {

    private val isNoInternetConnection = MutableLiveData<Boolean>()
    val isNoInternetConnectionObservable: LiveData<Boolean> = isNoInternetConnection

    /**
     * Seeded with the helper's current state, so observers get a value before the flow first
     * emits.
     */
    open val mdsConnectionState = MutableLiveData(ottSignalStatusHelper.connectionState)
    open val mdsConnectionStateObserver: LiveData<MdsConnectionState> = mdsConnectionState


    init {
        viewModelScope.launch {
            ottSignalStatusHelper.connectionStateFlow
                .collect { connectionState ->
                    if (mdsConnectionState.value != connectionState) {
                        mdsConnectionState.postValue(connectionState)
                    }
                }
        }
    }

    /*
    * action до которго нужно выпонить проверку на подключение
    */
    fun checkConnection(action: () -> Unit) {
        viewModelScope.launch {
            when (
                withContext(Dispatchers.IO) {
                    getConnectionState()
                }
            ) {
                MdsConnectionState.NO_MDS -> isNoInternetConnection.postValue(false)
                MdsConnectionState.NO_INTERNET -> isNoInternetConnection.postValue(true)
                MdsConnectionState.ONLINE -> {
                    // The action runs back on viewModelScope's main dispatcher, not on IO.
                    action.invoke()
                }
                else -> {}
            }
        }
    }

    fun connectionLost(noInternetConnection: Boolean) {
        isNoInternetConnection.postValue(noInternetConnection)
    }


    fun forceCheckConnection(): Single<MdsConnectionState> {
        val observable = Single.fromCallable {
            ottSignalStatusHelper.updateConnection()
        }
        // fromCallable defers updateConnection until the Single is subscribed.
        return observable.rxThreadIoToMain()
    }


    suspend fun getConnectionState(): MdsConnectionState {
        return ottSignalStatusHelper.getConnection()
    }

    suspend fun isInternetAvailable(): Boolean {
        // Comparing with true makes a null result count as unavailable.
        return ottSignalStatusHelper.isInternetAvailable().toSuspendCoroutine() == true
    }

    suspend fun isMdsAvailable(): Boolean {
        return ottSignalStatusHelper.isMdsAvailable().toSuspendCoroutine() == true
    }
}
