/*
 * Drives the phone-number step of guided registration. It checks the entered number and shows or
 * clears an error text. On the OK action it runs the registration use case off the main thread and
 * sends the result through checkRalnoRaResult, which opens the SMS page or hands errors to the
 * base class. The progress bar is shown before each request and hidden when its coroutine job
 * ends.
 */
package com.zenrorio.feature.ralnora.pages.reg.phone

import androidx.lifecycle.viewModelScope
import com.zenrorio.R
import com.zenrorio.feature.ralnora.pages.reg.BaseGuidedRegViewModel
import com.zenrorio.feature.statistic.ralnora.StatisticGroupRegistration
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.registration.constant.ErrorType
import com.zenrorio.registration.model.RegistrationResult
import com.zenrorio.registration.usecase.reg.RegistrationUseCase
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.util.Logger
import com.zenrorio.validator.PhoneValidator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GuidedTricolorPhoneRegFragmentViewModel(
    private val phoneValidator: PhoneValidator,
    private val resourcesProvider: ResourcesProvider,
    authUseCase: RegistrationUseCase,
    statisticSender: StatisticSender,
    logger: Logger
) : BaseGuidedRegViewModel(authUseCase, statisticSender, resourcesProvider, logger) {

    companion object {
        private val TAG = "GuidedTricolorPhoneRegFragmentViewModel"
    }

    /**
     * Error codes that onNotFatalError answers by asking the user for another phone, instead of
     * using the base class handling.
     */
    private val notFatalErrors = listOf(
        ErrorType.PHONE_REGED_SEVERAL_IDS,
        ErrorType.PHONE_ALREADY_REGED,
        ErrorType.NEED_MANUAL_DREID_INPUT
    )

    /**
     * A null result shows the no-info system error. CodeSend opens the SMS page and Error goes to
     * onRegError. Any other result type only hides the progress bar.
     */
    private fun checkRalnoRaResult(registrationResult: RegistrationResult?) {
        if (registrationResult != null) {
            when (registrationResult) {
                is RegistrationResult.CodeSend -> {
                    openSmsPage(registrationResult.message, registrationResult.expTime)
                }
                is RegistrationResult.Error -> {
                    onRegError(registrationResult)
                }
                else -> hideProgressBar()
            }

        } else {
            showNoInfoSystemError()
        }
    }

    /**
     * Maps three validator errors to their string resources. Any other error posts nothing, so the
     * previous error text stays on screen.
     */
    private fun onPhoneValidationFailed(invalidPhone: PhoneValidator.Error) {
        when (invalidPhone) {
            PhoneValidator.Error.MUST_CON -> _loginErrorText.postValue(resourcesProvider.getString(R.string.register_err_phone_invalid_mustcon))
            PhoneValidator.Error.ALL -> _loginErrorText.postValue(resourcesProvider.getString(R.string.register_err_phone_invalid_all))
            PhoneValidator.Error.START_FROM -> _loginErrorText.postValue(resourcesProvider.getString(R.string.register_err_phone_invalid_startfrom))
            else -> {}
        }
    }

    private fun openSmsPage(message: String?, expTime: Long?) {
        logd("openSmsPage: $message", TAG)
        // Nothing is posted when login is null. A null message becomes an empty string, and
        // expTime is passed on unchanged.
        login?.let { _smsPagePayload.postValue(SmsPayload(it, payload?.login, message.orEmpty(), expTime)) }
    }

    fun logBackPressed() {
        sendStatistic(StatisticGroupRegistration.Common.BackButtonPressed)
    }

    override fun onNotFatalError(registrationResult: RegistrationResult.Error) {
        if (notFatalErrors.contains(registrationResult.code)) {
            showNotFatalError(resourcesProvider.getString(R.string.enter_another_phone))
        } else {
            super.onNotFatalError(registrationResult)
        }
    }

    override fun performOkAction(login: String?) {
        showProgressBar()

        viewModelScope.launch(Dispatchers.IO) {
            // Sends payload's login together with the login being submitted.
            val result = authUseCase(RegistrationUseCase.Param(payload?.login, login))
            if (result is CoroutineResult.Success) {
                checkRalnoRaResult(result.value)
            }
            // On failure, onAnotherError gets a block that calls performOkAction again with the
            // same login, which would start a new request with its own progress bar.
            if (result.exceptionOrNull() != null) {
                onAnotherError(result.exceptionOrNull()!!) {
                    performOkAction(login)
                }
            }
        }.invokeOnCompletion {
            hideProgressBar()
        }
    }

    override fun validateLogin() {
        // A null login is checked as an empty string.
        phoneValidator.validate(login ?: "").also {
            if (it.isValid()) {
                sendStatistic(StatisticGroupRegistration.Common.UiTricolorIdEntered)
                // Posting null clears any error text left by an earlier failed check.
                _loginErrorText.postValue(null)
            } else {
                it.errorOrNull()?.let { error -> onPhoneValidationFailed(error) }
            }
        }
    }

}
