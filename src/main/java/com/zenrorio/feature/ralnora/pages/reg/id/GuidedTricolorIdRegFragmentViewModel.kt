/*
 * View model for a registration step where the user enters an id alongside a phone number already
 * held in the payload. Submitting calls the registration use case on the IO dispatcher and routes
 * the outcome to an SMS page payload, a registration error, or a generic error with retry. The
 * progress bar is shown before the coroutine starts and hidden once it completes. Login validation
 * posts an error text only for a non-empty invalid id.
 */
package com.zenrorio.feature.ralnora.pages.reg.id

import androidx.lifecycle.viewModelScope
import com.zenrorio.R
import com.zenrorio.feature.ralnora.pages.reg.BaseGuidedRegViewModel
import com.zenrorio.feature.statistic.ralnora.StatisticGroupRegistration
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrThrow
import com.zenrorio.registration.model.RegistrationResult
import com.zenrorio.registration.usecase.reg.RegistrationUseCase
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.util.Logger
import com.zenrorio.validator.DreIdValidator
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GuidedTricolorIdRegFragmentViewModel(
    private val dreIdValidator: DreIdValidator,
    private val resourcesProvider: ResourcesProvider,
    authUseCase: RegistrationUseCase,
    statisticSender: StatisticSender,
    logger: Logger,
) :

    BaseGuidedRegViewModel(
        authUseCase = authUseCase,
        statisticSender = statisticSender,
        resourcesProvider = resourcesProvider,
        logger = logger

    ) {

    companion object {
        private const val TAG = "GuidedTricolorIdRegFragmentViewModel"
    }

    /**
     * A null result shows the no-info system error, CodeSend opens the SMS page, Error goes to
     * onRegError, and any other result only hides the progress bar.
     */
    private fun checkRalnoRaResult(registrationResult: RegistrationResult?) {

        if (registrationResult != null) {
            when (registrationResult) {

                is RegistrationResult.CodeSend -> {
                    openSmsPage(regResult = registrationResult.message, expTime = registrationResult.expTime)
                }
                is RegistrationResult.Error -> {
                    onRegError(registrationResult)
                }
                else -> {
                    hideProgressBar()
                }
            }
        } else {
            showNoInfoSystemError()
        }
    }

    private fun openSmsPage(regResult: String?, expTime: Long?) {
        logd(message = "openSmsPage: $regResult", tag = TAG)

        // Nothing is posted when the payload or its login is null; the phone comes from the
        // payload, while dreId comes from the login property rather than a parameter.
        payload?.login?.let {
            _smsPagePayload.postValue(
                SmsPayload(phone = it, dreId = login, smsMessage = regResult.orEmpty(), expTime = expTime)
            )
        }
    }

    fun logBackPressed() {
        sendStatistic(StatisticGroupRegistration.Common.BackButtonPressed)
    }

    override fun performOkAction(login: String?) {
        showProgressBar()

        // Work runs on the IO dispatcher, so every LiveData update on this path goes through
        // postValue; invokeOnCompletion hides the progress bar whether the job succeeds, fails or
        // is cancelled.
        viewModelScope.launch(Dispatchers.IO)
        {
            // cancellation is rethrown, any other error becomes a failed result
            val result: CoroutineResult<Unit> = try {
                val param = RegistrationUseCase.Param(
                    id = login,
                    phone = payload?.login
                )
                val response = authUseCase(param)
                // getOrThrow turns a failed use-case response into an exception, which the
                // Throwable catch wraps as a Failure.
                checkRalnoRaResult(response.getOrThrow())
                CoroutineResult.Success(Unit)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }

            // The retry lambda calls performOkAction again with the same login, which shows the
            // progress bar again and starts a new coroutine.
            result.exceptionOrNull()?.let { throwable ->
                onAnotherError(
                    throwable = throwable,
                    functionRetry = { performOkAction(login) }
                )
            }
        }.invokeOnCompletion { hideProgressBar() }
    }

    override fun validateLogin() {
        // валидация если поле логина для ввода не пустое
        if (login.isNullOrEmpty()) {
            // login is not confirmed, empty field ==> set no error
            _loginErrorText.postValue(null)

        } else {

            // get id validation object
            val validationResult = dreIdValidator.validate(login ?: "")

            // isValid - флаг валидности
            if (validationResult.isValid()) {
                // This statistic is sent on every validation of a valid id, not only the first
                // one.
                sendStatistic(StatisticGroupRegistration.Common.UiTricolorIdEntered)
            } else {
                _loginErrorText.postValue(
                    resourcesProvider.getString(R.string.register_err_id_invalid)
                )
            }
        }
    }
}
