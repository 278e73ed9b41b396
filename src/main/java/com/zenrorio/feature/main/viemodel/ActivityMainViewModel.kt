/*
 * Turns payment websocket messages from TvodInteractor into LiveData texts for error dialogs and
 * success toasts, and mirrors the domain type from a shared subject. listenPayWs subscribes, and
 * each WsMessage is routed by subtype to a handler that picks the text to show. Only non-null,
 * non-empty texts reach the LiveData, and postValue lets them arrive from any thread. The
 * domain-type subscription is registered with the base class, so it is disposed when the view
 * model is cleared. The websocket subscription is held separately and ends only through
 * stopListenWs.
 */
package com.zenrorio.feature.main.viemodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zenrorio.R
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.moreinfo.AbstractSignalCheckViewModel
import com.zenrorio.feature.tvguide.providers.channel.ChangeContentSubjects
import com.zenrorio.feature.vod.tvod.TvodInteractor
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tvod.model.Payload
import com.zenrorio.tvod.model.WsMessage
import com.zenrorio.tvod.model.stomp.StompMessage

import io.reactivex.disposables.Disposable

/**
 * Header key read from ApplicationError frames to choose between the auth and disconnect error
 * texts.
 */
private const val MESSAGE = "message"

class ActivityMainViewModel(
    private val tvodInteractor: TvodInteractor,
    ottSignalStatusHelper: OttSignalStatusHelper
) : AbstractSignalCheckViewModel(ottSignalStatusHelper) {

    /**
     * Set by listenPayWs and disposed by stopListenWs.
     */
    private var tvodListenerDisposable: Disposable? = null
    private val payErrorDialogText = MutableLiveData<String>()
    val payErrorDialogTextObservable: LiveData<String> = payErrorDialogText
    private val paySuccessText = MutableLiveData<String>()
    val paySuccessTextObservable: LiveData<String> = paySuccessText
    private val domainType = MutableLiveData<String>()
    val domainTypeObserver: LiveData<String> = domainType

    init {
        val d = ChangeContentSubjects.domenTypeBehaviourSubject.subscribe {
            domainType.postValue(it)
        }
        // Registered under a tag, so a later registration with the same tag disposes this one, and
        // onCleared disposes it in any case.
        unSubscribeOnCleared(d, "domenTypeBehaviourSubject")
    }

    private fun onApplicationErrorMessageReceived(wsMessage: StompMessage) {
        // Only the exact header value "Unauthorized" gives the auth error; any other value, a
        // missing key or null headers give the generic disconnect text.
        if (wsMessage.headers?.get(MESSAGE) == "Unauthorized") {
            postErrorDialogMessage(ResourceHelper.getString(R.string.esb_auth_error))
        } else {
            postErrorDialogMessage(ResourceHelper.getString(R.string.esb_websocket_disconnect_error))
        }
    }

    // Order errors
    private fun onErrorMessage(payload: Payload) {
        // Payload types other than these two show no error.
        when (payload) {
            is Payload.GetOrder -> postErrorDialogMessage(payload.message)
            is Payload.GetConfirmation -> {
                // Only the first content item's message is shown, and first() throws if
                // contentItems is empty.
                postErrorDialogMessage(payload.contentItems.first().message)
            }
            else -> {}
        }
    }

    // Success
    private fun onSuccessWsMessage(payload: Payload) {
        // Only GetConfirmation produces a success toast; other payloads, GetOrder included, show
        // nothing on success.
        when (payload) {
            is Payload.GetConfirmation -> {
                postSuccessToastMessage(payload.contentItems.first().message)
            }
            else -> {}
        }
    }

    private fun onWsMessageReceived(wsMessage: WsMessage) {
        // Subtypes other than these three are ignored.
        when (wsMessage) {
            is WsMessage.ResultSuccess -> {
                onSuccessWsMessage(wsMessage.payload)
            }

            is WsMessage.ResultError -> {
                onErrorMessage(wsMessage.payload)
            }

            is WsMessage.ApplicationError -> {
                onApplicationErrorMessageReceived(wsMessage.payload)
            }
            else -> {}
        }
    }

    /**
     * A null or empty message is dropped, so the dialog LiveData emits only text it can display.
     */
    private fun postErrorDialogMessage(message: String?) {
        message?.let {
            if (it.isNotEmpty()) {
                payErrorDialogText.postValue(it)
            }
        }
    }

    private fun postSuccessToastMessage(message: String?) {
        message?.let {
            if (it.isNotEmpty()) {
                paySuccessText.postValue(it)
            }
        }
    }

    fun listenPayWs() {
        tvodListenerDisposable = tvodInteractor.subscribeToMessage {
            onWsMessageReceived(it)
        }
    }

    fun stopListenWs() {
        tvodListenerDisposable?.dispose()
    }

}
