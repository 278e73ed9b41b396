/*
 * Provides the shared view model base for registration pages. It keeps one in-progress flag that
 * drives a progress-bar event. It sorts throwables and registration error results into fatal
 * messages or non-fatal errors, and publishes each as a single live event for the fragment to
 * observe. Subclasses wrap work in showProgressBar and hideProgressBar, and use runIfNotInProgress
 * to drop actions that start while work is running. They report failures through onAnotherError or
 * onRegError. Statistics go through sendStatistic, which keeps sender failures from reaching the
 * caller.
 */
package com.zenrorio.feature.ralnora.pages.base

import androidx.lifecycle.ViewModel
import com.zenrorio.R
import com.zenrorio.feature.statistic.ralnora.StatisticGroupRegistration
import com.zenrorio.feature.statistic.core.RawStatisticEvent
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.registration.constant.ErrorType
import com.zenrorio.registration.model.DrmResult
import com.zenrorio.registration.model.RegistrationResult
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.util.Logger
import com.zenrorio.util.architecture.SingleLiveEvent

/**
 * statisticSender may be null, in which case each statistic is replaced by an error log line.
 */
open class RalnoRaBaseViewModel(
    private val statisticSender: StatisticSender? = null,
    private val resourcesProvider: ResourcesProvider,
    val logger: Logger
) : ViewModel() {

    companion object {
        val TAG = "RalnoRaBaseViewModel"
    }

    // Changing the value also publishes the new progress bar visibility
    protected var isSomethingInProgress = false
        set(value) {
            if (field != value) {
                field = value

                // postValue lets the flag change from background threads, and the change check
                // means two showProgressBar calls in a row emit only one event.
                _isProgressBarVisible.postValue(field)
            }
        }

    protected var _isProgressBarVisible = SingleLiveEvent<Boolean>()

    protected val _notFatalError: SingleLiveEvent<NotFatalError> = SingleLiveEvent()

    protected val _fatalError = SingleLiveEvent<String>()

    // Registration error codes that are reported as fatal errors
    private val fatalErrors = arrayOf(
        ErrorType.UNKNOWN_ERROR,
        ErrorType.BAD_REQUEST_DATA,
        ErrorType.REGISTRATION_TIMEOUT_EXCEED,
        ErrorType.SOMETHING_GONE_WRONG
    )

    /**
     * ErrorWithRestore carries the retry lambda that the UI runs when OK is pressed, while
     * ErrorWithoutRestore only carries text.
     */
    sealed class NotFatalError() {
        class ErrorWithRestore(val titleMessage: String? = null, val message: String, val functionRetry: () -> Unit) : NotFatalError()
        class ErrorWithoutRestore(val message: String) : NotFatalError()
    }

    protected fun hideProgressBar() {
        isSomethingInProgress = false
    }

    protected fun showProgressBar() {
        isSomethingInProgress = true
    }

    /**
     * Hides progress first, then routes: connection exceptions go to onCheckConnectionException,
     * and unmapped ones go to the generic fatal error. Any other error with text becomes a
     * non-fatal message, for example a throwable with message "timeout" gives
     * ErrorWithoutRestore("timeout"). A null or empty message gives the generic fatal error.
     */
    protected fun onAnotherError(throwable: Throwable, functionRetry: () -> Unit) {
        logger.e(TAG, "onAnotherError $throwable")

        hideProgressBar()
        if (throwable is AppException.InternetServerException) {
            onCheckConnectionException(throwable, functionRetry)
        } else if (throwable is AppException.NotMappedException) {
            showNoInfoSystemError()
        } else {
            if (throwable.message.isNullOrEmpty()) {
                showNoInfoSystemError()
            } else {
                throwable.message?.let { showNotFatalError(it) } ?: showNoInfoSystemError()
            }
        }
    }

    private fun onCheckConnectionException(exception: AppException, functionRetry: () -> Unit) {
        when (exception) {
            // Only the no-MDS case offers a retry; every other InternetServerException subtype
            // falls through to the generic fatal error.
            AppException.InternetServerException.NoMdsConnectionException -> showNoServerError(functionRetry)
            AppException.InternetServerException.NoInternetConnectionException -> showNoInternetError()
            else -> showNoInfoSystemError()
        }
    }

    /**
     * Subclasses may override this, and by default the error message is shown with no retry.
     */
    protected open fun onNotFatalError(registrationResult: RegistrationResult.Error) {
        showNotFatalError(registrationResult.message)
    }

    private fun onNotFatalError(connectionExceptionMessage: NotFatalError) {
        _notFatalError.postValue(connectionExceptionMessage)
    }

    protected open fun onFatalError(message: String) {
        _fatalError.postValue(message)
    }

    fun onRetryClicked() {
        sendStatistic(StatisticGroupRegistration.Common.UiRegRepeatButtonPressed)
    }

    private fun showNoInternetError() {
        onNotFatalError(NotFatalError.ErrorWithoutRestore(resourcesProvider.getString(R.string.msg_err_nointernet)))
    }

    private fun showNoServerError(functionRetry: () -> Unit) {
        onNotFatalError(
            NotFatalError.ErrorWithRestore(
                resourcesProvider.getString(R.string.start_err_header_nogsop),
                resourcesProvider.getString(R.string.start_err_nogsop),
                functionRetry
            )
        )
    }

    /**
     * Errors with a null or empty message send no statistic.
     */
    private fun sendRegErrorStatistic(code: Int?, message: String?) {
        if (!message.isNullOrEmpty()) {
            sendStatistic(StatisticGroupRegistration.RegEvents.RegistrationError(code, message))
        }
    }

    protected fun sendOnAuthFailedStatistic(authResult: DrmResult.Login.Failed) {
        // Prefers the original server text and falls back to the exception message; if both are
        // null or empty, no statistic is sent.
        val regErrorMessage = authResult.originalErrorMessage ?: authResult.appException.message
        if (!regErrorMessage.isNullOrEmpty()) sendStatistic(StatisticGroupRegistration.AuthEvents.AuthorizationError(authResult.code.code, regErrorMessage))
    }

    /**
     * The empty-message check comes first, so an empty message with a fatal code still shows
     * err_no_text. For example, BAD_REQUEST_DATA with "Bad data" posts fatal "Bad data", while any
     * other code with "Invalid phone" becomes a non-fatal error.
     */
    protected fun onRegError(registrationResult: RegistrationResult.Error) {
        sendRegErrorStatistic(registrationResult.code.code, registrationResult.message)

        if (registrationResult.message.isEmpty()) {
            onFatalError(resourcesProvider.getString(R.string.err_no_text))
        } else if (registrationResult.code in fatalErrors) {
            onFatalError(registrationResult.message)
        } else {
            onNotFatalError(registrationResult)
        }
    }

    protected fun sendStatistic(rawStatistic: RawStatisticEvent) {
        // Any throwable from the sender is caught and only logged, so a failing statistic never
        // breaks registration flow.
        try {
            if (statisticSender != null) {
                statisticSender.sendStatistic(rawStatistic)
            } else {
                logger.e(TAG, "statisticSender is null")
            }
        } catch (e: Throwable) {
            logger.e(TAG, "sendStatistic: $e")
        }
    }

    protected fun showNoInfoSystemError() {
        // Clears the in-progress flag so the progress bar is gone when the fatal message appears.
        hideProgressBar()
        onFatalError(resourcesProvider.getString(R.string.err_no_infosystem))
    }

    protected fun showEmptyMessageError() {
        hideProgressBar()
        onFatalError(resourcesProvider.getString(R.string.register_eula_empty_offer))
    }

    protected fun showNotFatalError(message: String) {
        onNotFatalError(NotFatalError.ErrorWithoutRestore(message))
    }

    /**
     * Returns Unit when block ran and null when skipped, so the caller can tell whether a second
     * tap was dropped.
     */
    protected fun runIfNotInProgress(block: () -> Unit): Unit? {
        logger.d(TAG, "runIfNotInProgress: $isSomethingInProgress")
        return if (!isSomethingInProgress) block() else null
    }
}
