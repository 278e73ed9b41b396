/*
 * Relays payment socket events for a TVOD purchase into two LiveData streams, one for confirmation
 * messages and one for order messages. setSubscribed starts or stops the socket subscription, and
 * every event goes through handleAction, which picks a payload by event type. On success only a
 * confirmation payload is published, while on failure an order or a confirmation payload is. The
 * subscription is disposed again in onCleared.
 */
package app.viewmodel2

import io.reactivex.disposables.Disposable
import org.koin.core.component.KoinComponent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.payment.socket.PaymentSocketApi
import com.zenrorio.tvod.model.Payload
import events.StompEvent

class TvodViewModel(
    private val tVodInteractor: PaymentSocketApi,
    ottSignalStatusHelper: app.connectivity.OttSignalStatusHelper
) : SignalStatusViewModel(ottSignalStatusHelper), KoinComponent {

    companion object {
        private val TAG = TvodViewModel::class.java.simpleName
    }

    /* PRIVATE ============================================================= */

    private val confirmationStatus: MutableLiveData<String> = MutableLiveData()
    private val orderStatus: MutableLiveData<String> = MutableLiveData()
    private var interactorDisposable: Disposable? = null

    /* PUBLIC ============================================================== */

    val confirmationLive: LiveData<String> = confirmationStatus
    val orderLive: LiveData<String> = orderStatus

    /* PUBLIC METHODS ====================================================== */

    /* TVOD function to set the subscribed event*/
    fun setSubscribed(subscribed: Boolean) {
        // With true, any earlier subscription is disposed before a new one is made, so repeated
        // true calls leave a single live subscription.
        if (subscribed) {
            // The returned Disposable is kept so a later call with false can call dispose() on it.
            interactorDisposable?.dispose()
            this.interactorDisposable = tVodInteractor.subscribe { event ->
                handleAction(event)
            }
        } else {
            interactorDisposable?.dispose()
        }
    }

    override fun onCleared() {
        interactorDisposable?.dispose()
        super.onCleared()
    }

    /* PRIVATE METHODS ===================================================== */

    private fun postConfirmation(confirmation: Payload.GetConfirmation) {
        // first() throws NoSuchElementException when contentItems is empty. A null message leaves
        // the current value unchanged.
        confirmation.contentItems.first().message?.let {
            confirmationStatus.value = it
        }
    }

    /**
     * Payload types other than GetOrder and GetConfirmation are ignored, and so are null messages.
     */
    private fun postPayload(payload: Payload) {
        when (payload) {
            is Payload.GetOrder -> {
                payload.message?.let {
                    orderStatus.value = it
                }
            }
            is Payload.GetConfirmation -> {
                postConfirmation(payload)
            }
            else -> Unit
        }
    }

    /**
     * Events other than Success and Failure are ignored. For example, a Success carrying a
     * GetOrder posts nothing, while a Failure carrying the same GetOrder updates orderLive.
     */
    private fun handleAction(event: StompEvent) {
        when (event) {
            is StompEvent.Success -> handleConfirmationPayload(event.payload)
            is StompEvent.Failure -> postPayload(event.payload)
            else -> Unit
        }
    }

    private fun handleConfirmationPayload(payload: Payload) {
        if (payload is Payload.GetConfirmation) {
            postConfirmation(payload)
        }
    }
}
