/*
 * Times the success screen: startWaitingSuccessFragment delays in viewModelScope, then posts
 * AuthSuccess to onResult for the fragment to observe. If the view model is cleared first, the
 * coroutine is cancelled and nothing is posted.
 */
package com.zenrorio.feature.ralnora.pages.auth.code

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenrorio.feature.ralnora.pages.helpers.RegistrationResult
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SuccessCodeAuthViewModel : ViewModel() {
    private val _onResult = MutableLiveData<RegistrationResult>()
    val onResult = _onResult as LiveData<RegistrationResult>

    fun startWaitingSuccessFragment() {
        viewModelScope.launch {
            delay(WAITING_TIME)
            _onResult.postValue(RegistrationResult.AuthSuccess(""))
        }
    }

    companion object {
        private const val TAG = "SuccessCodeAuthViewModel"
        /**
         * Milliseconds for delay, so 5000L gives a five-second wait.
         */
        const val WAITING_TIME = 5000L
    }
}
