/*
 * Checks the e-mail typed on the receipt page and exposes the error text, the continue-button
 * state and the confirmed address. validateEmail reacts to edits by updating the error and the
 * button. validateEmailAndContinue publishes the address only when the validator accepts it;
 * otherwise it shows the error and disables continue.
 */
package com.zenrorio.feature.pay.pages.mail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.zenrorio.R
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.purchases.UiEnterEmailScreenShown
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.validator.MailValidator

internal class InputMailViewModel(
    private val mailValidator: MailValidator,
    private val statisticSender: StatisticSender,
    resourcesProvider: ResourcesProvider
) : ViewModel() {

    /**
     * Resolved once, when the model is created.
     */
    private val errorMailInvalid = resourcesProvider.getString(R.string.payment_offers_err_mail_invalid)

    private val _emailError = MutableLiveData<String?>()

    private val _email = MutableLiveData<String>()

    private val _continueButtonEnabled = MutableLiveData<Boolean>()

    val email: LiveData<String> = _email

    val emailError: LiveData<String?> = _emailError

    val continueButtonState: LiveData<Boolean> = _continueButtonEnabled

    private fun clearMailError() {
        _emailError.postValue(null)
    }

    private fun enableContinueButton(enable: Boolean) {
        // Uses setValue, so validateEmail, and validateEmailAndContinue with an invalid address,
        // must run on the main thread.
        _continueButtonEnabled.value = enable
    }

    private fun isValidEmail(target: String): Boolean =
            mailValidator.validate(target).isValid()


    private fun mailInvalidError() {
        _emailError.postValue(errorMailInvalid)
        enableContinueButton(false)
    }

    private fun onMailValid(doOnSuccess: (() -> Unit)?) {
        clearMailError()
        doOnSuccess?.invoke()
    }

    private fun validate(email: String, doOnSuccess: (() -> Unit)? = null) {
        if (isValidEmail(email)) onMailValid(doOnSuccess) else mailInvalidError()
    }

    fun sendInputEmailScreenOpen() {
        statisticSender.sendStatistic(UiEnterEmailScreenShown())
    }

    /**
     * For an empty string, then() takes the first lambda, which only clears the error. Otherwise
     * an accepted address enables continue, and a rejected one shows the error and disables
     * continue.
     */
    fun validateEmail(email: String) {
        clearMailError()
        (email.length == 0).then({ clearMailError() }) {
            validate(email) { enableContinueButton(true) }
        }
    }

    /**
     * A null email does nothing. A valid one is posted to email, and an invalid one shows the
     * error.
     */
    fun validateEmailAndContinue(email: String?) {
        email?.let {
            validate(it) { _email.postValue(it) }
        }
    }

}
