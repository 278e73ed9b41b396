/*
 * Runs a card payment for a UI: it fetches a session token, pays the basket with it, and publishes
 * the basket response through LiveData. A failed payment leads to a second token fetch and a
 * bank-message request, whose text (or an error string) is posted to the message LiveData. All
 * work runs in viewModelScope on the main dispatcher, so LiveData values are set directly.
 * Cancellation is rethrown, while other errors become Result.Failure.
 */
package addcard

import com.zenrorio.R
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.auth.session.SessionService
import app.common.android.ResourceHelper
import app.connectivity.OttSignalStatusHelper
import app.payment.PaymentApi
import app.result.Result
import app.result.getOrNull
import app.viewmodel2.SignalStatusViewModel
import com.zenrorio.android.payment.model.billing.Messages
import com.zenrorio.android.payment.model.billing.PayMessageRequest
import com.zenrorio.android.payment.model.billing.PayServiceBasketResponseType
import errors.ConnectionErrorMessageProvider
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PaymentViewModel(
    private val paymentInteractor: PaymentApi,
    private val drmInteractor: SessionService,
    private val exceptionToString: ConnectionErrorMessageProvider,
    private val resourcesProvider: ResourceHelper,
    ottSignalStatusHelper: OttSignalStatusHelper
) : SignalStatusViewModel(ottSignalStatusHelper) {

    /**
     * Set only when the payment succeeds, so observers never receive a failed payment here.
     */
    private val paymentResult = MutableLiveData<PayServiceBasketResponseType>()
    fun getPaymentResult(): LiveData<PayServiceBasketResponseType> = paymentResult
    /**
     * Holds the text to show after a failed payment, never null once set because of the fallback
     * in handleMessageResult.
     */
    private val message = MutableLiveData<String>()
    fun getMessage(): LiveData<String> = message

    private fun handlePaymentResult(result: Result<PayServiceBasketResponseType>){
        // A failure launches a new coroutine that fetches a fresh token before asking for bank
        // messages.
        when(result) {
            is Result.Failure -> fetchTokenAndRequestMessages()
            is Result.Success -> paymentResult.value = result.value
        }
    }

    private fun handleMessageResult(result: Result<Messages>){
        // The elvis applies to the whole when. For example, a success with an empty messages list
        // gives null from firstOrNull, so the general error string is posted instead.
        message.value = when(result){
            is Result.Failure -> exceptionToString.getErrorMessage(result.exception)
            is Result.Success -> result.value.messages.firstOrNull()?.message
        } ?: resourcesProvider.getStringValue(R.string.error_general)
    }

    // Cancellation is rethrown; any other error becomes a failure result.
    private suspend fun payBasket(token: String): Result<PayServiceBasketResponseType> = try {
        Result.Success(paymentInteractor.removeCard(token) as PayServiceBasketResponseType)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.Failure(e)
    }

    private suspend fun requestBankMessages(token: String): Result<Messages> = try {
        val request = PayMessageRequest("ott.payment.bank.notavailpaytext")
        Result.Success(paymentInteractor.sendPayMessage(request, token) as Messages)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.Failure(e)
    }


    /**
     * Returns the launched Job. It can be called on its own as well as from handlePaymentResult.
     */
    fun fetchTokenAndRequestMessages() = viewModelScope.launch(Dispatchers.Main) {
        val tokenResult: Result<String> = try {
            Result.Success(drmInteractor.checkStatus().token)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        // When getOrNull yields null, no message request is made and neither LiveData changes, so
        // a failed token fetch stays silent.
        tokenResult.getOrNull()?.let{
            requestBankMessages(it).run { handleMessageResult(this) }
        }
    }

    fun fetchTokenAndPay() {
        viewModelScope.launch(Dispatchers.Main) {
            val tokenResult: Result<String> = try {
                Result.Success(drmInteractor.checkStatus().token)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.Failure(e)
            }
            // As above, a missing token skips the payment, and paymentResult keeps its previous
            // value.
            tokenResult.getOrNull()?.let {
                payBasket(it).run { handlePaymentResult(this) }
            }
        }
    }


    companion object {
        private val TAG = PaymentViewModel::class.java.simpleName
    }
}
