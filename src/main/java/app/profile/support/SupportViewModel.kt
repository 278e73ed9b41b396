/*
 * Handles the support screen's email entry: submitted or restored emails are checked with
 * MailValidator, and the result is exposed as an error message, a loading flag and a restored
 * email in LiveData. A valid submission turns loading on; an invalid one posts the error and turns
 * loading off. handleStart only sends the screen-shown analytics event.
 */
package app.profile.support

import com.zenrorio.R
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics2.EnterEmailScreenShownEvent
import app.common.android.ResourceHelper
import app.util2.ifElseLazy
import com.zenrorio.validator.MailValidator
import statistics.StatisticSender

class SupportViewModel(
    private val mailValidator: MailValidator,
    private val statisticSender: StatisticSender,
    resourcesProvider: ResourceHelper,
) : ViewModel() {

    /**
     * Resolved once, at construction.
     */
    private val emailErrorResource: String =
        resourcesProvider.getStringValue(R.string.profile_support_email_error)

    /**
     * Set with value rather than postValue, so showLoading must run on the main thread, whereas
     * the error and email are posted and can be set from any thread.
     */
    private val _isProgressingLiveData = MutableLiveData<Boolean>()
    val isProgressingLiveData: LiveData<Boolean> = _isProgressingLiveData

    private val _emailErrorLiveData = MutableLiveData<String?>()
    val emailErrorLiveData: LiveData<String?> = _emailErrorLiveData

    private val _emailLiveData = MutableLiveData<String?>()

    val emailLiveData: LiveData<String?> = _emailLiveData

    fun handleStart() {
        statisticSender.send(EnterEmailScreenShownEvent())
    }

    fun handleEmailSubmitting(email: String) {
        // The error is cleared before the check, so an earlier message goes away whichever branch
        // runs.
        clearMailError()
        // ifElseLazy chooses between clearing the error and validating, based on whether the email
        // is empty.
        email.isEmpty().ifElseLazy(::clearMailError) {
            validateEmail(email) {
                showLoading(true)
            }
        }
    }

    /**
     * A null email is ignored. An invalid restored email is not published; it posts the error and
     * turns loading off instead.
     */
    fun restoreEmail(email: String?) {
        email?.also {
            validateEmail(it) {
                _emailLiveData.postValue(it)
            }
        }
    }

    private fun validateEmail(
        email: String,
        onSuccessValidation: (() -> Unit)?
    ) {
        if (isValidEmail(email)) {
            completeValidation(onSuccessValidation)
        } else {
            showEmailError()
        }
    }

    private fun isValidEmail(email: String) = mailValidator.validate(email).isValid()

    /**
     * The error is cleared before the success callback runs; a null callback just clears the
     * error.
     */
    private fun completeValidation(onSuccess: (() -> Unit)?) {
        clearMailError()
        onSuccess?.invoke()
    }

    private fun showEmailError() {
        _emailErrorLiveData.postValue(emailErrorResource)
        showLoading(false)
    }

    private fun clearMailError() {
        _emailErrorLiveData.postValue(null)
    }

    private fun showLoading(state: Boolean) {
        _isProgressingLiveData.value = state
    }
}
