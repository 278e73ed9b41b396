/*
 * Holds the selected card for the card screens and loads an offer message for cards without
 * autopayment. setCardItem stores the card and, when autoPayment is false, starts a main-thread
 * coroutine. That coroutine asks the interactor for messages under a fixed key, using the
 * session's user id. Only the first returned message is published to offerText, and any failure
 * leaves the LiveData unchanged.
 */
package payment.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenrorio.android.payment.interactor.PaymentInteractor
import app.result.Result
import app.auth.session.SessionService
import com.zenrorio.feature.profile.pages.account.model.PaymentMethodItem.PaymentCardItem
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PaymentCardViewModel(
    private val paymentInteractor: PaymentInteractor,
    private val drmInteractor: SessionService
) : ViewModel() {

    /**
     * Reading it through getCardItem before setCardItem throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var data: PaymentCardItem
    private val offerTextLiveData = MutableLiveData<String>()
    val offerText: LiveData<String> = offerTextLiveData

    fun getCardItem(): PaymentCardItem {
        return data
    }

    fun setCardItem(cardItem: PaymentCardItem) {
        StringBuilder().append("setData() called with: cardItem = $cardItem")
        this.data = cardItem
        // Cards with autopayment enabled never trigger a load, so offerText keeps its previous
        // value.
        if (!getCardItem().autoPayment) {
            loadOfferText()
        }
    }

    private fun loadOfferText() {
        // Launched on Main so offerTextLiveData.value is set on the main thread, and cancelled
        // when the view model is cleared.
        viewModelScope.launch(Dispatchers.Main) {
            when (val result =
                try {
                    Result.Success(
                        paymentInteractor.getCinemaApiPaymentMessage(
                            drmInteractor.getUserId(),
                            "ott.payment.binding.offertext"
                        ).messages.firstOrNull()
                    )
                } catch (e: CancellationException) {
                    // Rethrown so coroutine cancellation is not turned into a Failure result.
                    throw e
                } catch (e: Throwable) {
                    Result.Failure(e)
                }) {
                is Result.Failure -> result.exception
                is Result.Success -> {
                    val offerMessage = result.value
                    StringBuilder().append("Received message for key=ott.payment.binding.offertext: $offerMessage")
                    // An empty message list gives null here, and no value is posted.
                    offerMessage?.let { message ->
                        offerTextLiveData.value = message.message
                    }
                }
            }
        }
    }

    companion object
}
