/*
 * When a payment web page reports an error, this fetches personal office info, uses its token to
 * request the payment message for a fixed key, and posts the first returned message text for the
 * screen's error dialog. Each step wraps its outcome in CoroutineResult, so a failure at any step
 * is carried through to the end and logged instead of shown. Cancellation is rethrown at each call
 * so the coroutine stops with its scope.
 */
package com.zenrorio.feature.pay.pages.payweb

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenrorio.android.payment.interactor.PaymentInteractor
import com.zenrorio.android.payment.model.billing.Message
import com.zenrorio.android.payment.model.billing.Messages
import com.zenrorio.android.payment.model.billing.PayMessageRequest
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.tools.extensions.loge
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.walle.PersonalOfficeInfo
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ActivityPayWebViewModel(
    private val drmInteractor: DrmInteractor,
    private val paymentInteractor: PaymentInteractor
) : ViewModel() {

    private val _errorDialogText: MutableLiveData<String> = SingleLiveEvent<String>()
    /**
     * Read-only view of the dialog text; the mutable field is written with postValue because
     * onReceivedError runs on the IO dispatcher.
     */
    val errorDialogText = _errorDialogText as LiveData<String>

    fun onReceivedError() {
        // Launched in viewModelScope, so the work is cancelled when the ViewModel is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            val officeInfo: CoroutineResult<PersonalOfficeInfo> = try {
                CoroutineResult.Success(drmInteractor.getPersonalOfficeInfo())
            } catch (e: CancellationException) {
                // Rethrown so cancelling the scope ends the coroutine instead of being turned into
                // a Failure.
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            // The payment message is requested only with a valid personal office token
            val messages: CoroutineResult<Messages> = when (officeInfo) {
                is CoroutineResult.Success -> try {
                    CoroutineResult.Success(
                        paymentInteractor.getPaymentMessage(
                            PayMessageRequest(NOT_AVAIL_MESSAGE),
                            officeInfo.value.token
                        )
                    )
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    CoroutineResult.Failure(e)
                }
                is CoroutineResult.Failure -> CoroutineResult.Failure(officeInfo.value)
            }
            val message: CoroutineResult<Message?> = when (messages) {
                is CoroutineResult.Success -> CoroutineResult.Success(messages.value.messages.firstOrNull())
                is CoroutineResult.Failure -> CoroutineResult.Failure(messages.value)
            }
            when (message) {
                is CoroutineResult.Success -> _errorDialogText.postValue(message.value?.message)
                is CoroutineResult.Failure -> loge(
                    "error getting message for error dialog",
                    TAG,
                    message.value
                )
            }
        }
    }

    companion object {
        private const val TAG = "ActivityPayWebViewModel"
        /**
         * Key sent in PayMessageRequest to select the message text.
         */
        private const val NOT_AVAIL_MESSAGE = "ott.payment.bank.notavailpaytext"
    }
}
