/*
 * Deletes a saved payment card and reports the outcome to the screen and to analytics. deleteCard
 * logs the button press, then either fails at once when the card has no bindingId, or signals
 * message and starts an IO coroutine. That coroutine gets a token from the session service and
 * calls the payment API with the bindingId and token. Every outcome becomes a CardManageResult,
 * built from string resources plus the card's payment system and masked number. It is posted to
 * deleteResult along with a matching analytics event.
 */
package app.cardmanage

import app.analytics2.PurchaseEvent.CardDeletedEvent
import app.analytics2.PurchaseEvent.DeleteCardErrorEvent
import app.analytics2.DeleteCardButtonPressedEvent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenrorio.feature.profile.pages.account.model.PaymentMethodItem.PaymentCardItem
import com.zenrorio.feature.profile.pages.cardmanage.result.model.CardManageResult
import com.zenrorio.kotlinutil.model.AppException
import app.auth.session.SessionService
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Response
import app.payment.PaymentApi
import app.common.android.ResourceHelper
import statistics.StatisticSender

class CardRemovalViewModel(
    private val paymentInteractor: PaymentApi,
    private val drmInteractor: SessionService,
    private val resourcesProvider: ResourceHelper,
    private val statisticSender: StatisticSender,
) : ViewModel() {

    private val _message: MutableLiveData<Unit> = MutableLiveData()
    val message: LiveData<Unit>
        get() = _message

    private val _deleteResult: MutableLiveData<CardManageResult> = MutableLiveData()
    val deleteResult: LiveData<CardManageResult>
        get() = _deleteResult

    /**
     * Joins the resource prefix, payment system and masked number with spaces, and a null field
     * becomes an empty string, so a null paymentSystem with pan "x" gives "prefix  x" with a
     * double space.
     */
    private fun buildErrorResult(cardItem: PaymentCardItem): CardManageResult {
        val headerText = resourcesProvider.getStringValue(2131951913)
        val descriptionPrefix = resourcesProvider.getStringValue(2131951790)
        val description = "%s %s %s".format(descriptionPrefix, cardItem.paymentSystem ?: "", cardItem.dotMaskedPan ?: "")
        return CardManageResult(headerText, description)
    }

    /**
     * Builds the success description from only the payment system and masked number.
     */
    private fun buildSuccessResult(cardItem: PaymentCardItem): CardManageResult {
        val header = resourcesProvider.getStringValue(2131951791)
        val description = "%s %s".format(cardItem.paymentSystem ?: "", cardItem.dotMaskedPan ?: "")
        return CardManageResult(header, description)
    }

    fun deleteCard(cardData: PaymentCardItem) {
        statisticSender.send(DeleteCardButtonPressedEvent(cardData.position, cardData.autoPayment))
        val bindingId = cardData.bindingId
        // With no bindingId, no request is made and the error result is set with value, so
        // deleteCard must run on the main thread.
        if (bindingId == null) {
            _deleteResult.value = buildErrorResult(cardData)
            return
        }
        // Set before the request starts, so observers see it ahead of any result.
        _message.value = Unit
        viewModelScope.launch(Dispatchers.IO) {
            // The token fetch and the API call share one try, so a throw from either becomes an
            // error result.
            val response: Response<*> = try {
                val drmToken = drmInteractor.checkStatus().token
                paymentInteractor.getPaymentResult(bindingId, drmToken) as Response<*>
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                // The error code is sent only for ClientError and is null for any other throwable.
                statisticSender.send(DeleteCardErrorEvent((e as? AppException.InAppError.ClientError)?.code?.toString(), e.message))
                // Uses postValue because this runs on an IO thread.
                _deleteResult.postValue(buildErrorResult(cardData))
                return@launch
            }

            // Only HTTP 2xx counts as deleted, and other statuses send their HTTP code and message
            // instead.
            if (response.isSuccessful) {
                statisticSender.send(CardDeletedEvent(cardData.position, cardData.autoPayment))
                _deleteResult.postValue(buildSuccessResult(cardData))
            } else {
                statisticSender.send(DeleteCardErrorEvent(response.code().toString(), response.message()))
                _deleteResult.postValue(buildErrorResult(cardData))
            }
        }
    }

    companion object
}
