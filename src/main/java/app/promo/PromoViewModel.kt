/*
 * Loads three kinds of terms text and hands them to the UI as LiveData events. Each public loader
 * starts a coroutine in viewModelScope, fetches the text, then posts either a title and text pair
 * to dialogEvents or a localized error string to toastMessages. The offer and the user agreement
 * both come from the same getOfferUseCase command, called with different AuthState values.
 * Promotion text comes from paymentInteractor, keyed by the current user id and a campaign key.
 * Clearing the ViewModel cancels viewModelScope, which stops any load still in flight.
 */
package app.promo

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.R
import app.auth.result.OfferResult
import app.auth.session.SessionService
import app.common.android.ResourceHelper
import com.zenrorio.android.payment.interactor.PaymentInteractor as PaymentApi
import app.promo.DocumentFragmentData as Logger2
import app.result.Result
import auth2.AuthCommand
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

class PromoViewModel(
    private val getOfferUseCase: AuthCommand,
    private val paymentInteractor: PaymentApi,
    private val drmInteractor: SessionService,
    private val resourcesProvider: ResourceHelper
) : ViewModel() {

    /**
     * Holds the latest message string. postValue can be called from any thread, but if two posts
     * happen before the main thread runs, observers receive only the last one.
     */
    private val toastMessageLiveData = MutableLiveData<String?>()
    val toastMessages: LiveData<String?> = toastMessageLiveData

    /**
     * Carries a title and text pair for the UI to show. Each new value replaces the previous one
     * for observers.
     */
    private val dialogEventLiveData = MutableLiveData<Logger2?>()
    val dialogEvents: LiveData<Logger2?> = dialogEventLiveData

    fun loadOffer() {
        viewModelScope.launch {
            // The success value must be an OfferResult, because the cast throws inside the
            // coroutine otherwise.
            when (val result = getOfferUseCase.request(AuthCommand.AuthState.Refresh) as Result<*>) {
                is Result.Failure -> onPrivacyError(result.exception)
                is Result.Success -> onPrivacyLoaded(result.value as OfferResult)
            }
        }
    }

    /**
     * Shows the loaded privacy offer in a dialog, or an error if there is none
     */
    private fun onPrivacyLoaded(postGetOfferResult: OfferResult) {
        Log.i(TAG, "onPrivacyLoaded() called with: postGetOfferResult = $postGetOfferResult")
        when (postGetOfferResult) {
            // NoOffer is handled like a failed request, so the user sees the generic technical
            // failure message.
            OfferResult.NoOffer -> onPrivacyError()
            is OfferResult.OfferFound -> {
                dialogEventLiveData.postValue(
                    Logger2(
                        title = resourcesProvider.getStringValue(R.string.terms_and_conditions_promo_title),
                        text = postGetOfferResult.offer
                    )
                )
            }
        }
    }

    private fun onPrivacyError(exception: Throwable? = null) {
        toastMessageLiveData.postValue(resourcesProvider.getStringValue(R.string.technical_failure_description))
    }

    /**
     * Loads the user agreement and shows it in a dialog
     */
    fun loadUserAgreement() {
        viewModelScope.launch {
            // Uses the same command as loadOffer but with the Logout state. Results go to the
            // agreement handlers, which have their own title and error text.
            when (val result = getOfferUseCase.request(AuthCommand.AuthState.Logout) as Result<*>) {
                is Result.Failure -> onUserAgreementError(result.exception)
                is Result.Success -> onUserAgreementLoaded(result.value as OfferResult)
            }
        }
    }

    private fun onUserAgreementLoaded(postGetOfferResult: OfferResult) {
        Log.i(TAG, "onUserAgreementLoaded() called with: postGetOfferResult = $postGetOfferResult")
        when (postGetOfferResult) {
            OfferResult.NoOffer -> onUserAgreementError()
            is OfferResult.OfferFound -> {
                dialogEventLiveData.postValue(
                    Logger2(
                        title = resourcesProvider.getStringValue(R.string.terms_and_conditions_agreement_title),
                        text = postGetOfferResult.offer
                    )
                )
            }
        }
    }

    private fun onUserAgreementError(exception: Throwable? = null) {
        toastMessageLiveData.postValue(resourcesProvider.getStringValue(R.string.user_agreement_error_message))
    }

    /**
     * Called with the campaign ID to open the corresponding promotion text
     */
    fun openPromoText(campaignId: String?) {
        Log.i(TAG, "openPromoText() called with: campaignId = $campaignId")
        viewModelScope.launch {
            // A null campaignId posts the promo error without any request. For example,
            // openPromoText("42") requests the key campaignDescription.42.
            if (campaignId != null) {
                loadPromoText("campaignDescription.$campaignId")
            } else {
                onPromoTextError()
            }
        }
    }

    private suspend fun loadPromoText(campaignDescription: String) {
        // Cancellation is rethrown, every other failure is reported as an error result
        val result: Result<String?> = try {
            // Only the first message's text is used. An empty message list gives Success(null),
            // which onPromoTextLoaded reports as an error.
            Result.Success(
                paymentInteractor.getCinemaApiPaymentMessage(
                    drmInteractor.getUserId(),
                    campaignDescription
                ).messages.firstOrNull()?.message
            )
        } catch (e: CancellationException) {
            // Rethrowing lets the scope's cancellation complete, so clearing the ViewModel does
            // not produce an error toast.
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        when (result) {
            is Result.Failure -> onPromoTextError(result.exception)
            is Result.Success -> onPromoTextLoaded(result.value)
        }
    }

    private fun onPromoTextLoaded(text: String?) {
        Log.i(TAG, "onPromoTextLoaded() called with: text = $text")
        // Both null and an empty string count as missing text.
        if (text.isNullOrEmpty()) {
            onPromoTextError()
        } else {
            dialogEventLiveData.postValue(
                Logger2(
                    title = resourcesProvider.getStringValue(R.string.promo_terms_title),
                    text = text
                )
            )
        }
    }

    /**
     * Called when loading of the promotional text failed
     */
    fun onPromoTextError(throwable: Throwable? = null) {
        // The throwable is only logged. The toast text is the same for every cause, including a
        // null campaign id.
        Log.i(TAG, "onPromoTextError() called with: throwable = $throwable")
        toastMessageLiveData.postValue(resourcesProvider.getStringValue(R.string.promo_terms_error_message))
    }

    companion object {

        /**
         * Tag shared by every Log.i call in this class.
         */
        private const val TAG = "PromoViewModel"
    }
}
