/*
 * Drives the phone step of guided registration on top of BaseGuidedRegViewModel: it validates the
 * typed phone, sends the code through the registration use case and routes the response. A timed
 * response opens the SMS page through codeInput, and a coded response goes to the base handler
 * unless its error is a blocking one. phoneInput holds the current validation error text and is
 * set to null once the number is valid.
 */
package app.auth.phonereg

import com.zenrorio.R
import androidx.lifecycle.viewModelScope
import app.analytics.events.AuthEvent
import app.auth.result.ApiResponse
import app.common.android.ResourceHelper
import app.errorcodes.RegistrationError
import app.registration.RegistrationUseCase
import app.result.Result
import com.zenrorio.feature.ralnora.pages.reg.BaseGuidedRegViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import statistics.StatisticSender
import com.zenrorio.validator.PhoneValidator

class GuidedPhoneRegViewModel(
    private val phoneValidator: PhoneValidator,
    private val resourcesProvider: ResourceHelper,
    authUseCase: RegistrationUseCase,
    statisticSender: StatisticSender
) : BaseGuidedRegViewModel(authUseCase, statisticSender, resourcesProvider) {

    /**
     * Errors listed here skip the base error display and all show the same fixed message in
     * showRegistrationError.
     */
    private val blockingErrorTypes: List<RegistrationError> = listOf(
        RegistrationError.PHONE_REGED_SEVERAL_IDS,
        RegistrationError.PHONE_ALREADY_REGED,
        RegistrationError.NEED_MANUAL_DREID_INPUT
    )

    override fun showRegistrationError(registrationResult: ApiResponse.CodedResponse) {
        if (blockingErrorTypes.contains(registrationResult.registrationError)) {
            showError(resourcesProvider.getStringValue(2131951892))
        } else
            super.showRegistrationError(registrationResult)
    }

    private fun handleResult(response: ApiResponse?) {
        // Null means no usable response and shows the generic error; any response type not matched
        // here only hides the loader.
        when (response) {
            is ApiResponse.CodedResponse -> handleRegistrationResult(response)
            is ApiResponse.TimedResponse -> openSmsPage(response.message, response.expiry)
            null -> showUnknownError()
            else -> hideLoading()
        }
    }

    private fun showPhoneError(rule: PhoneValidator.Rule) {
        when (rule) {
            PhoneValidator.Rule.MUST_CON -> phoneInput.value =
                resourcesProvider.getStringValue(R.string.phone_must_contain_from_ten_nums)
            PhoneValidator.Rule.ALL -> phoneInput.value =
                resourcesProvider.getStringValue(R.string.phone_must_contain_all)
            PhoneValidator.Rule.START_FROM -> phoneInput.value =
                resourcesProvider.getStringValue(R.string.phone_start_from)
            else -> {
            }
        }
    }


    /**
     * Nothing opens while phone is null; otherwise the payload carries the phone, the payload's
     * login and the optional server code and expiry.
     */
    private fun openSmsPage(smsServerCode: String? = null, expiryTime: Long? = null) {
        phone?.let {
            codeInput.value = SmsPayload(it, payload?.login, smsServerCode, expiryTime)
        }
    }

    override fun sendCode(code: String) {
        showLoading()
        // The request runs on the IO dispatcher; hideLoading is attached with invokeOnCompletion,
        // so the loader goes away on success, error or cancellation.
        viewModelScope.launch(Dispatchers.IO) {
            val result = authUseCase.request(RegistrationUseCase.RegistrationParam(payload?.login, code))
            if (result is Result.Success) {
                handleResult(result.data)
            }
            // The retry lambda handed over with the error resends the same code and restarts the
            // loading cycle.
            result.error?.let { handleAnotherError(it) { sendCode(code) } }
        }.invokeOnCompletion { hideLoading() }
    }

    fun onNextClicked() {
        sendEvent(AuthEvent.Action.NextClick)
    }

    fun checkPhoneNumber() {
        // A null phone is validated as an empty string; an invalid result without a rule shows no
        // message.
        val validationRes = phoneValidator.validate(phone ?: "")
        if (validationRes.isValid) {
            sendEvent(AuthEvent.Action.PhoneValid)
            phoneInput.value = null
        } else validationRes.rule?.let { showPhoneError(it) }
    }

    companion object {
        private val TAG: String = GuidedPhoneRegViewModel::class.java.simpleName
    }
}
