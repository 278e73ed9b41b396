/*
 * Drives the code-based device authorization screen: load shows the progress bar and collects the
 * use case's event flow on the IO dispatcher, and each event is mapped onto LiveData for the view.
 * A received code updates codeChanges, an error or an unrecognised event posts a message to
 * showError, success fires showSuccess, and the progress bar is hidden after every handled event.
 */
package com.zenrorio.feature.ralnora.pages.auth.code

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.zenrorio.R
import com.zenrorio.feature.ralnora.pages.base.RalnoRaBaseViewModel
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.registration.usecase.login.code.DrmAuthWithCodeUseCase
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.util.Logger
import com.zenrorio.util.architecture.SingleLiveEvent

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AuthCodeViewModel(
    private val drmAuthWithCodeUseCase: DrmAuthWithCodeUseCase,
    private val resourcesProvider: ResourcesProvider,
    logger: Logger,
    statisticSender: StatisticSender
) : RalnoRaBaseViewModel(statisticSender, resourcesProvider, logger) {

    companion object {
        private const val TAG = "AuthCodeViewModel"
    }

    private val _codeChanges = MutableLiveData<String>()
    private val _showError = SingleLiveEvent<String>()
    private val _showSuccess = SingleLiveEvent<Unit>()

    val isProgressBarVisible: LiveData<Boolean> = _isProgressBarVisible
    val showError: LiveData<String> = _showError
    val showSuccess: LiveData<Unit> = _showSuccess
    val codeChanges: LiveData<String> = _codeChanges

    /**
     * Runs on the IO coroutine, so every update uses postValue, which may be called off the main
     * thread and delivers the value there later.
     */
    private fun onRequestCodeResult(addDeviceViaCodeEvent: DrmAuthWithCodeUseCase.AddDeviceViaCodeEvent) {
        logger.d(TAG, "received addDeviceViaCodeEvent: \ntype: ${addDeviceViaCodeEvent::class.java.simpleName}")

        with(addDeviceViaCodeEvent) {
            when (this) {
                is DrmAuthWithCodeUseCase.AddDeviceViaCodeEvent.CodeReceived -> {
                    // Stored in MutableLiveData, so a view that subscribes again still sees the
                    // latest code.
                    _codeChanges.postValue(this.code)
                    logger.d(TAG, "code received: ${this.code}")
                }

                is DrmAuthWithCodeUseCase.AddDeviceViaCodeEvent.Error -> {
                    logger.e(TAG, "error received: $text")
                    // A null text falls back to the generic error string.
                    _showError.postValue(text ?: resourcesProvider.getString(R.string.auth_err_drm_general_error))
                }

                is DrmAuthWithCodeUseCase.AddDeviceViaCodeEvent.Success -> {
                    logger.d(TAG, "success received")
                    _showSuccess.postValue(Unit)
                }

                else -> _showError.postValue(resourcesProvider.getString(R.string.auth_err_drm_general_error))
            }
            // Reached for every branch, so the spinner also hides once a code arrives, while the
            // flow may keep emitting until success or error.
            hideProgressBar()
        }
    }
    fun load() {
        logger.d(TAG, "onStart()")
        showProgressBar()

        // The collector lives in viewModelScope, so it is cancelled when the ViewModel is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            drmAuthWithCodeUseCase()
                .collect { onRequestCodeResult(it) }
        }
    }
}
