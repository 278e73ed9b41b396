/*
 * Turns payment socket messages from the TVOD interactor into user-facing text for the more-info
 * screen. While listenPay(true) holds a subscription, each WsMessage is routed by its result type.
 * A successful GetConfirmation posts its first item's message as toast text. An error carrying a
 * GetOrder or GetConfirmation posts its message as error-dialog text. The screen observes the two
 * read-only LiveData views, and all other message and payload kinds are dropped.
 */
package com.zenrorio.feature.moreinfo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.vod.tvod.TvodInteractor
import com.zenrorio.tvod.model.Payload
import com.zenrorio.tvod.model.WsMessage
import io.reactivex.disposables.Disposable
import org.koin.core.component.KoinComponent

class ActivityMoreInfoViewModel(
        private val tVodInteractor: TvodInteractor,
        ottSignalStatusHelper: OttSignalStatusHelper
) : AbstractSignalCheckViewModel(ottSignalStatusHelper), KoinComponent {

    private val toastText = MutableLiveData<String>()
    private var listenPayDisposable: Disposable? = null
    private val errorDialogText = MutableLiveData<String>()

    val toastTextObservable: LiveData<String>
        get() = toastText

    val errorDialogTextObservable: LiveData<String>
        get() = errorDialogText

    private fun onConfirmationReceived(payload: Payload.GetConfirmation) {
        // first() throws if contentItems is empty; a null message posts nothing, so observers keep
        // their previous value.
        payload.contentItems.first().message?.let { toastText.postValue(it) }
    }

    private fun onErrorResultReceived(payload: Payload?) {
        when (payload) {
            is Payload.GetOrder -> {
                payload.message?.let { errorDialogText.postValue(it) }
            }
            is Payload.GetConfirmation -> {
                payload.contentItems.first().message?.let { errorDialogText.postValue(it) }
            }
            else -> Unit
        }
    }

    private fun onMessageReceived(message: WsMessage) {
        when (message) {
            is WsMessage.ResultSuccess -> onSuccessPayload(message.payload)
            is WsMessage.ResultError -> onErrorResultReceived(message.payload)
            else -> Unit
        }
    }

    private fun onSuccessPayload(payload: Payload) {
        when (payload) {
            is Payload.GetConfirmation -> onConfirmationReceived(payload)
            else -> Unit
        }
    }

    /**
     * Passing false disposes the current subscription, and the field keeps that disposed reference
     * until the next true call replaces it.
     */
    fun listenPay(listen: Boolean) {
        if (listen) {
            listenPayDisposable = tVodInteractor.subscribeToMessage { onMessageReceived(it) }
        } else {
            listenPayDisposable?.dispose()
        }

    }
}
