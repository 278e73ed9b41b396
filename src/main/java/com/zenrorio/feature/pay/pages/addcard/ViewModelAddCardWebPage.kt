/*
 * Fetches a personal-office token from DrmInteractor, then asks PaymentInteractor either for
 * add-card data or for an error message, and exposes the results through two LiveData streams.
 * postAddCardBinding gets the token and then the add-card data; on success the data goes to the
 * binding stream, and on failure onErrorShowPage runs instead. onErrorShowPage fetches a fresh
 * token and then the message text for NOT_AVAIL_PAY_TEXT. All work runs on Dispatchers.IO inside
 * viewModelScope, so results are published with postValue, which delivers them to observers on the
 * main thread.
 */
package com.zenrorio.feature.pay.pages.addcard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenrorio.R
import com.zenrorio.android.payment.interactor.PaymentInteractor
import com.zenrorio.android.payment.model.billing.Messages
import com.zenrorio.android.payment.model.billing.PayMessageRequest
import com.zenrorio.android.payment.model.billing.PayServiceBasketResponseType
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.moreinfo.AbstractSignalCheckViewModel
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.watch.mapper.ConnectionExceptionToString
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ViewModelAddCardWebPage(
    private val paymentInteractor: PaymentInteractor,
    private val drmInteractor: DrmInteractor,
    private val exceptionToString: ConnectionExceptionToString,
    ottSignalStatusHelper: OttSignalStatusHelper
) : AbstractSignalCheckViewModel(ottSignalStatusHelper) {

    private val onAddCardBinding = MutableLiveData<PayServiceBasketResponseType>()
    private val errorMessage = MutableLiveData<String>()

    /**
     * A Failure drops its exception and calls onErrorShowPage, which launches a separate
     * coroutine, so the error text reaches errorMessage later than this call returns.
     */
    private fun checkGetAddCardLink(addCardLink: CoroutineResult<PayServiceBasketResponseType>) {
        when (addCardLink) {
            is CoroutineResult.Success -> {
                onAddCardBinding.postValue(addCardLink.value)
            }
            is CoroutineResult.Failure -> {
                onErrorShowPage()
            }
        }
    }

    /**
     * Success uses the first message's text and Failure uses the mapped exception text; if the
     * chosen branch gives null, the bankpage_error resource is posted. For example, a Success with
     * an empty messages list posts bankpage_error.
     */
    private fun checkGetErrorMessage(errorAddCardMessage: CoroutineResult<Messages>) {
        errorMessage.postValue(
            when (errorAddCardMessage) {
                is CoroutineResult.Success -> {
                    errorAddCardMessage.value.messages.firstOrNull()?.message
                }
                is CoroutineResult.Failure -> {
                    exceptionToString.invoke(errorAddCardMessage.value)
                }
            } ?: ResourceHelper.getString(R.string.bankpage_error)
        )
    }

    private suspend fun getAddCardLink(token: String): CoroutineResult<PayServiceBasketResponseType> =
        try {
            CoroutineResult.Success(paymentInteractor.addNewCard(token))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }

    private suspend fun getErrorAddCardMessage(token: String): CoroutineResult<Messages> =
        try {
            CoroutineResult.Success(
                paymentInteractor.getPaymentMessage(
                    PayMessageRequest(NOT_AVAIL_PAY_TEXT),
                    token
                )
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }

    fun addCardBindingLinkListener(): LiveData<PayServiceBasketResponseType> = onAddCardBinding

    fun errorMessageListener(): LiveData<String> = errorMessage

    /**
     * The Job is returned so a caller can wait for it or cancel it; postAddCardBinding ignores it
     * when it calls this through checkGetAddCardLink.
     */
    fun onErrorShowPage(): Job = viewModelScope.launch(Dispatchers.IO) {
        val tokenResult: CoroutineResult<String> = try {
            CoroutineResult.Success(drmInteractor.getPersonalOfficeInfo().token)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // The token error is posted at once, and the Failure result makes the getOrNull step
            // below skip the message request.
            checkGetErrorMessage(CoroutineResult.Failure(e))
            CoroutineResult.Failure(e)
        }
        // If the token cannot be fetched, the fetch's error is posted instead of the message.
        tokenResult.getOrNull()?.let { token ->
            checkGetErrorMessage(getErrorAddCardMessage(token))
        }
    }

    fun postAddCardBinding() {
        viewModelScope.launch(Dispatchers.IO) {
            val tokenResult: CoroutineResult<String> = try {
                CoroutineResult.Success(drmInteractor.getPersonalOfficeInfo().token)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                checkGetErrorMessage(CoroutineResult.Failure(e))
                CoroutineResult.Failure(e)
            }
            // A null here means the token step already posted its error, so no add-card request is
            // made.
            tokenResult.getOrNull()?.let { token ->
                checkGetAddCardLink(getAddCardLink(token))
            }
        }
    }

    companion object {
        private const val TAG = "ViewModelAddCardWebPage"
        /**
         * Key sent in PayMessageRequest to choose which payment message the server returns.
         */
        private const val NOT_AVAIL_PAY_TEXT = "ott.payment.bank.notavailpaytext"
    }
}
