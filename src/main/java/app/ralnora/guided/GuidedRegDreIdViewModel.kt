/*
 * Drives the identifier step of guided registration: validateDreId checks the entered value, and
 * sendCode asks RegistrationUseCase to start registration and then routes the response. A timed
 * response opens the SMS code page through codeInput, a coded one goes to handleCodedResponse, and
 * any other response sends the user back. Network work runs on Dispatchers.IO, so LiveData is
 * updated with postValue.
 */
package app.ralnora.guided

import com.zenrorio.R
import androidx.lifecycle.viewModelScope
import app.analytics.events.AnalyticsEvents
import app.auth.result.ApiResponse
import app.common.android.ResourceHelper
import app.registration.RegistrationUseCase
import com.zenrorio.feature.ralnora.pages.reg.BaseGuidedRegViewModel
import com.zenrorio.validator.DreIdValidator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import statistics.StatisticSender
import java.util.concurrent.CancellationException

internal class GuidedRegDreIdViewModel(
    private val dreIdValidator: DreIdValidator,
    private val resourcesProvider: ResourceHelper,
    authUseCase: RegistrationUseCase,
    statisticSender: StatisticSender,
) : BaseGuidedRegViewModel(authUseCase, statisticSender, resourcesProvider) {

    /**
     * An empty or null phone marks the request as guided registration, and the login comes from
     * the current payload.
     */
    override fun sendCode(phone: String?) {
        showLoading()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                onAuthResult(
                    authUseCase.request(
                        RegistrationUseCase.RegistrationParam(
                            phone = phone,
                            login = payload?.login,
                            loginPassword = null,
                            isGuidedRegistration = phone.isNullOrEmpty()
                        )
                    ).getOrThrow()
                )
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the coroutine really ends instead of being shown as
                // an error; the completion handler below then sees a non-null cause and goes back.
                throw e
            } catch (throwable: Throwable) {
                // Any other failure goes to handleError with a retry lambda that repeats the same
                // request with the same phone.
                throwable.handleError { sendCode(phone) }
            }
        }
            .invokeOnCompletion { cause ->
                if (cause != null) goBackOnError()
            }
    }

    private fun onAuthResult(result: ApiResponse?) {
        when (result) {
            // A null response gives the unknown-error state rather than going back.
            null -> showUnknownError()
            is ApiResponse.TimedResponse -> {
                openSmsPage(result.message, result.expiry)
            }

            is ApiResponse.CodedResponse -> {
                handleCodedResponse(result)
            }

            else -> goBackOnError()
        }
    }

    /**
     * The payload uses the phone property, not a parameter, so it carries the value the view model
     * currently holds; nothing is posted when the payload has no login.
     */
    private fun openSmsPage(tempPassword: String?, expiry: Long?) {
        logD { "openSmsPage: $tempPassword" }
        
        val login = payload?.login
        if (login != null) {
            
            
            
            codeInput.postValue(SmsPayload(login, phone, tempPassword, expiry))
        }
    }

    fun onHelpClick() {
        sendEvent(AnalyticsEvents.Screen.HelpClick)
    }

    fun validateDreId() {
        // An empty field posts null instead of an error text, and the validator is not run.
        if (phone.isNullOrEmpty()) {
            phoneInput.postValue(null)
            return
        }

        val validationResult = dreIdValidator.validate(phone ?: "")
        if (validationResult.isValid) {
            sendEvent(AnalyticsEvents.Screen.DreIdValid)
        } else {
            phoneInput.postValue(resourcesProvider.getStringValue(R.string.validation_error_message_daddress))
        }
    }

    private companion object {
        private val TAG = GuidedRegDreIdViewModel::class.java.simpleName
    }
}
