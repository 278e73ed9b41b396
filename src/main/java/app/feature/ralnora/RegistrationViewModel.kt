/*
 * Shared loading, error and analytics handling for registration view models. Subclasses report
 * loading through setLoading, which posts to loadingState only when the flag changes. They report
 * failures through handleAnotherError or handleRegistrationResult, which sort each failure into
 * errorState for dialogs or messageState for plain text. All three outputs are one-shot
 * SingleLiveEvents. Analytics events go through sendStatistic, which tolerates a null sender. The
 * private isLoading flag mirrors the last posted loading value and gates runIfNotInProgress.
 */
package app.feature.ralnora

import com.zenrorio.R
import android.util.Log
import androidx.lifecycle.ViewModel
import app.analytics.events.AppRegistrationEvent as AnalyticsEvents
import app.common.android.ResourceHelper
import app.errorcodes.RegistrationError
import app.auth.result.AuthOutcome
import app.auth.result.ApiResponse
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.util.architecture.SingleLiveEvent
import statistics.AnalyticsEvent
import statistics.StatisticSender

abstract class RegistrationViewModel(
    private val statisticSender: StatisticSender?,
    private val resourcesProvider: ResourceHelper,
) : ViewModel() {

    companion object {
        val TAG: String = RegistrationViewModel::class.java.simpleName
    }

    /**
     * RetryableError carries the lambda the fragment calls when the user confirms, while
     * MessageError carries text only.
     */
    sealed class ErrorState {
        class RetryableError(
            val title: String? = null,
            val message: String,
            val retry: () -> Unit,
        ) : ErrorState()

        class MessageError(val message: String) : ErrorState()
    }

    /**
     * This is changed only through setLoading, so it always equals the last value posted to
     * loadingState.
     */
    private var isLoading: Boolean = false
    protected val loadingState = SingleLiveEvent<Boolean>()
    protected val errorState = SingleLiveEvent<ErrorState>()

    protected val messageState = SingleLiveEvent<String>()

    /** True while the last posted loading state is shown. */
    protected fun isInProgress(): Boolean = isLoading

    /** Runs the block unless a request is in progress. */
    protected fun runIfNotInProgress(block: () -> Unit) {
        // A call made while loading is dropped, not queued. A subclass must call showLoading
        // before its request for this to block repeats.
        if (!isInProgress()) block()
    }

    protected fun hideLoading() {
        setLoading(false)
    }

    /**
     * Loading is hidden first, then one output is chosen. Server exceptions are sorted further by
     * handleServerError, and unmapped ones show the unknown-error text. Any other throwable shows
     * its own message as a dialog, or the unknown-error text when that message is null or empty.
     */
    protected fun handleAnotherError(throwable: Throwable, functionRetry: () -> Unit) {
        hideLoading()
        when (throwable) {
            is AppException.InternetServerException -> handleServerError(throwable, functionRetry)
            is AppException.NotMappedException -> showUnknownError()
            else -> {
                val message = throwable.message
                if (!message.isNullOrEmpty()) {
                    showError(message)
                } else {
                    showUnknownError()
                }
            }
        }
    }

    /**
     * Open so that subclasses can redirect plain messages; by default they go to messageState.
     */
    protected open fun postMessage(message: String) {
        messageState.postValue(message)
    }

    protected open fun showRegistrationError(registrationResult: ApiResponse.CodedResponse) {
        showError(registrationResult.message)
    }

    /**
     * Every result is sent to analytics first when its message is non-empty. An empty message
     * posts the generic registration error text. Codes in nonRetryableErrors post the server
     * message as plain text, and any other code goes through showRegistrationError, which by
     * default shows an error dialog. For example, UNKNOWN_ERROR with the message "x" posts "x" to
     * messageState.
     */
    protected fun handleRegistrationResult(registrationResult: ApiResponse.CodedResponse) {
        sendErrorStatistic(registrationResult.registrationError.code, registrationResult.message)
        if (registrationResult.message.isEmpty()) {
            postMessage(resourcesProvider.getStringValue(R.string.strings_err_registration))
        } else when (registrationResult.registrationError) {
            in nonRetryableErrors -> postMessage(registrationResult.message)
            else -> {
                showRegistrationError(registrationResult)
            }
        }
    }

    fun sendScreenOpenedStatistic() {
        sendStatistic(AnalyticsEvents.RegistrationEvent.UiRegScreenShown)
    }

    /**
     * This only sends analytics and prefers the original server message over the exception's.
     * Nothing is sent when both messages are null or empty, and no loading or UI state changes.
     */
    protected fun handleAuthResult(authResult: AuthOutcome.VerificationResult.VerificationError) {
        (authResult.originalErrorMessage ?: authResult.appException.message).let { errorMessage ->
            if (!errorMessage.isNullOrEmpty()) {
                sendStatistic(
                    AnalyticsEvents.AuthEvent.AuthorizationError(
                        authResult.code.code,
                        errorMessage
                    )
                )
            }
        }
    }

    /**
     * runCatching swallows anything the sender throws, so a failing analytics call cannot break
     * the registration flow. A null sender only logs.
     */
    protected fun sendStatistic(rawStatistic: AnalyticsEvent) {
        kotlin.runCatching {
            statisticSender?.send(rawStatistic)
                ?: Log.e(TAG, "statisticSender is null")
        }
    }

    /**
     * Posting only on a change avoids duplicate events: two showLoading calls in a row post true
     * once.
     */
    protected fun setLoading(value: Boolean) {
        if (isLoading != value) {
            isLoading = value
            loadingState.postValue(value)
        }
    }

    /**
     * Both this helper and showUnknownError hide loading and post to messageState; they differ
     * only in the string resource they use.
     */
    protected fun showGenericError() {
        hideLoading()
        postMessage(resourcesProvider.getStringValue(R.string.strings_machine_unknown_error))
    }

    protected fun showUnknownError() {
        hideLoading()
        postMessage(resourcesProvider.getStringValue(R.string.strings_err_unknown))
    }

    protected fun showError(message: String) {
        postError(ErrorState.MessageError(message))
    }

    protected fun showLoading() {
        setLoading(true)
    }

    /**
     * The no-internet and retryable helpers do not hide loading themselves, because their only
     * caller path, handleAnotherError, has already done so.
     */
    private fun showNoInternetError() {
        postError(
            ErrorState.MessageError(resourcesProvider.getStringValue(R.string.strings_machine_network_error))
        )
    }

    private fun showRetryableError(retry: () -> Unit) {
        postError(
            ErrorState.RetryableError(
                title = resourcesProvider.getStringValue(R.string.strings_title_server_not_responding),
                message = resourcesProvider.getStringValue(R.string.strings_machine_provider_mds_fetch_retry_exceed),
                retry = retry
            )
        )
    }

    private fun postError(error: ErrorState) {
        this.errorState.postValue(error)
    }

    private fun sendErrorStatistic(
        code: Int?,
        message: String?,
    ) {
        if (!message.isNullOrEmpty()) {
            sendStatistic(AnalyticsEvents.RegistrationErrorEvent.RegistrationError(code, message))
        }
    }

    /**
     * The exception is matched by equality. NoMdsConnectionException gets the retryable dialog
     * with the caller's retry, NoInternetConnectionException gets a plain network message, and
     * anything else gets the unknown-error text.
     */
    private fun handleServerError(e: AppException, retry: () -> Unit) {
        when {
            e == AppException.InternetServerException.NoMdsConnectionException -> {
                showRetryableError(retry)
            }
            e == AppException.InternetServerException.NoInternetConnectionException -> {
                showNoInternetError()
            }
            else -> {
                showUnknownError()
            }
        }
    }

    /**
     * Codes listed here post the server message as plain text instead of going through
     * showRegistrationError.
     */
    private val nonRetryableErrors: Array<RegistrationError> = arrayOf(
        RegistrationError.UNKNOWN_ERROR,
        RegistrationError.BAD_REQUEST_DATA,
        RegistrationError.REGISTRATION_TIMEOUT_EXCEED,
        RegistrationError.SOMETHING_GONE_WRONG,
    )
}
