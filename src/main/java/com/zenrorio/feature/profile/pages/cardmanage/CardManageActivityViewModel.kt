/*
 * Holds the selected payment card for card-management screens. When that card has no auto-payment,
 * it also fetches an offer text to show as a hint. setData must run before cardData is read,
 * because the lateinit field throws until it is assigned. The fetch runs in viewModelScope on the
 * IO dispatcher and asks the payment interactor for one message key using a DRM token. The first
 * returned message goes to zentanixHintText, and failures are only logged.
 */
package com.zenrorio.feature.profile.pages.cardmanage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zenrorio.android.payment.interactor.PaymentInteractor
import com.zenrorio.android.payment.model.billing.Message
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.profile.pages.account.model.PaymentMethodItem
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.util.Logger

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CardManageActivityViewModel(
    private val paymentInteractor: PaymentInteractor,
    private val drmInteractor: DrmInteractor,
    private val logger: Logger
) : ViewModel() {

    companion object {
        private const val TAG = "CardManageActivityViewModel"
        /**
         * Message key requested from the payment API and echoed in the log lines.
         */
        private const val AUTOPAYMENT_OFFER_TEXT = "ott.payment.binding.offertext"
    }

    private lateinit var data: PaymentMethodItem.PaymentCardItem

    /**
     * Written from the IO coroutine, hence postValue; nothing is posted until a fetch succeeds
     * with a message.
     */
    private val zentanixHintTextMutable = MutableLiveData<String>()
    val zentanixHintText: LiveData<String> = zentanixHintTextMutable

    val cardData: PaymentMethodItem.PaymentCardItem
        get() = data

    fun setData(cardItem: PaymentMethodItem.PaymentCardItem) {
        logger.d(TAG, "setData() called with: cardItem = $cardItem")
        data = cardItem

        // Each call with a card lacking auto-payment starts a new fetch, so repeated calls launch
        // repeated requests.
        if (!cardData.autoPayment) {
            loadAutopayOfferText()
        }
    }

    private fun loadAutopayOfferText() {
        logger.d(TAG, "loadAutopayOfferText() called")

        viewModelScope.launch(Dispatchers.IO) {
            // Cancellation is rethrown, any other error becomes a Failure
            val result: CoroutineResult<Message?> = try {
                val messages = paymentInteractor.getCinemaApiPaymentMessage(
                    drmInteractor.getToken(),
                    AUTOPAYMENT_OFFER_TEXT
                )
                // Only the first message is kept; an empty list yields Success(null).
                CoroutineResult.Success(messages.messages.firstOrNull())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            when (result) {
                is CoroutineResult.Success -> {
                    val offerText = result.value
                    logger.d(TAG, "Received message for key=$AUTOPAYMENT_OFFER_TEXT : $offerText")

                    // A null value, from an empty message list, leaves the hint unchanged.
                    if (offerText != null) {
                        zentanixHintTextMutable.postValue(offerText.message)
                    }
                }

                is CoroutineResult.Failure -> {
                    // No value is posted on failure, so observers keep whatever hint they already
                    // had.
                    logger.e(TAG, "Failed to receive message for key=$AUTOPAYMENT_OFFER_TEXT", result.value)
                }
            }
        }
    }
}
