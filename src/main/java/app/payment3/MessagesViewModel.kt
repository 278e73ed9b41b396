/*
 * Fetches a payment message text and exposes it as LiveData. fetchMessages runs on the IO
 * dispatcher, gets the session status for its token, sends a pay-message request with that token,
 * and posts the first message from the response.
 */
package app.payment3

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.session.SessionService
import com.zenrorio.util.architecture.SingleLiveEvent
import app.payment.PaymentApi
import com.zenrorio.android.payment.model.billing.Messages
import com.zenrorio.android.payment.model.billing.PayMessageRequest
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MessagesViewModel(
    private val drmInteractor: SessionService,
    private val paymentInteractor: PaymentApi
) : ViewModel() {

    private val mutableMessage: MutableLiveData<String?> = SingleLiveEvent()
    val message: LiveData<String?> = mutableMessage

    fun fetchMessages() {
        viewModelScope.launch(Dispatchers.IO) {
            // If either the status check or the request fails, nothing is posted, so observers get
            // no update.
            runCatching {
                val info = drmInteractor.checkStatus()
                paymentInteractor.sendPayMessage(PayMessageRequest("ott.payment.bank.notavailpaytext"), info.token)
            }.onFailure {
                // Cancellation must still stop the coroutine
                if (it is CancellationException) throw it
            }.onSuccess {
                // postValue is needed because this runs off the main thread; an empty message list
                // posts null.
                mutableMessage.postValue((it as Messages).messages.firstOrNull()?.message)
            }
        }
    }

    companion object
}
