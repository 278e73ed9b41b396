/*
 * Exposes payment socket events to the UI as LiveData: an error text, a content id and a domain
 * type pushed by a shared subject. subscribe starts receiving socket events and dispose stops
 * them. Each StompEvent is routed by type to a payload handler, which posts only non-empty
 * strings.
 */
package app.tornetro.ui

import com.zenrorio.R
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.categories.SubjectProvider
import app.common.android.ResourceHelper
import app.connectivity.OttSignalStatusHelper
import app.payment.socket.PaymentSocketApi
import app.viewmodel2.SignalStatusViewModel
import com.zenrorio.tvod.model.Payload
import events.StompEvent
import stomp.StompMessage

class TvodViewModel(
    private val tvodInteractor: PaymentSocketApi,
    private val resourcesProvider: ResourceHelper,
    ottSignalStatusHelper: OttSignalStatusHelper
) : SignalStatusViewModel(ottSignalStatusHelper) {


    private val domainTypeLiveData = MutableLiveData<String>()
    val domainType: LiveData<String> = domainTypeLiveData

    private val errorLiveData: MutableLiveData<String> = MutableLiveData()
    private val contentIdLiveData: MutableLiveData<String> = MutableLiveData()

    val error: LiveData<String> =
        errorLiveData
    val contentId: LiveData<String> = contentIdLiveData


    private var subscription: io.reactivex.disposables.Disposable? = null


    init {
        // Domain type updates come from the second subject, and the subscription is registered
        // with unSubscribeOnCleared under a key.
        SubjectProvider.getSecondSubject().subscribe {
            domainTypeLiveData.value = it
        }.unSubscribeOnCleared("domenTypeBehaviourSubject")
    }


    fun subscribe() {
        subscription = tvodInteractor.subscribe {
            handleEvent(it)
        }
    }

    fun dispose() {
        subscription?.dispose()
    }

    /**
     * On success, only a GetConfirmation yields a content id, taken from the first content item;
     * an empty contentItems list makes first() throw.
     */
    private fun handleConfirmationPayload(payload: Payload) {
        if (payload is Payload.GetConfirmation) {
            payload.contentItems.first().message?.let { postContentId(it) }
        }
    }

    /**
     * On failure, a GetOrder reports its message as an error, while a GetConfirmation still posts
     * the first item's content id.
     */
    private fun handleOrderPayload(payload: Payload) {
        if (payload is Payload.GetOrder) {
            postError(payload.message)
        } else if (payload is Payload.GetConfirmation) {
            postContentId(payload.contentItems.first().message)
        }
    }

    private fun handleEvent(it: StompEvent) {
        when (it) {
            is StompEvent.Success -> handleConfirmationPayload(it.payload)
            is StompEvent.Failure -> handleOrderPayload(it.payload)
            is StompEvent.Error -> handleErrorPayload(it.message)
            else -> Unit
        }
    }

    /**
     * A header message equal to "Unauthorized" selects the unauthorized text; a missing header or
     * any other value gets the generic error text.
     */
    private fun handleErrorPayload(message: StompMessage) {
        if (message.headers?.get("message") == "Unauthorized") {
            postError(resourcesProvider.getStringValue(R.string.tvod_text_unauthorized))
        } else {
            postError(resourcesProvider.getStringValue(R.string.tvod_text_error))
        }
    }

    /**
     * Null or empty values are dropped so observers never get a blank error; postContentId follows
     * the same rule.
     */
    private fun postError(message: String?) {
        if (!message.isNullOrEmpty()) {
            errorLiveData.value = message
        }
    }

    private fun postContentId(Id: String?) {
        if (!Id.isNullOrEmpty()) {
            contentIdLiveData.value = Id
        }
    }
}
