/*
 * Receives STOMP connection events, forwards the relevant ones to Rx subscribers on the main
 * thread, and closes the socket when a payment confirmation or an unsupported payload arrives.
 * handle is the entry point: it routes each event, pushes it into a PublishSubject and returns a
 * Boolean. That result is true for messages, Connected and Closed, and false for Error and any
 * other event. subscribe reads from that subject, so events emitted before a subscription exists
 * are not replayed.
 */
package app.payment.socket

import app.player.observeOnMainThread
import com.zenrorio.tvod.model.Payload
import events.StompEvent
import websocket.stomp.StompCallbacks
import websocket.stomp.StompListener

internal class WsMessageProcessor : StompListener {
    private val client : io.reactivex.subjects.PublishSubject<StompEvent> = io.reactivex.subjects.PublishSubject.create()
    private val messages : io.reactivex.Observable<StompEvent> = client
        .filter { it != StompEvent.Idle }

    /**
     * Each delivered event pushes Idle back into the subject. The filter in messages drops Idle
     * before the thread switch, so no subscriber receives it and no loop arises.
     */
    override fun subscribe(action: (StompEvent) -> Unit): io.reactivex.disposables.Disposable =
        messages
            .observeOnMainThread()
            .filter { it !is StompEvent.Idle }
            .doOnNext { client.onNext(StompEvent.Idle) }
            .subscribe(action)

    override fun handle(stompClient: StompCallbacks, wsMessage: StompEvent): Boolean =
        when (wsMessage) {
            is StompEvent.Message -> handlePayload(stompClient, wsMessage)
            is StompEvent.Connected -> {
                client.onNext(wsMessage)
                true
            }
            is StompEvent.Closed -> {
                client.onNext(wsMessage)
                true
            }
            is StompEvent.Error -> {
                // Errors still reach subscribers even though handle reports false for them.
                ignoreMessage(wsMessage)
            }
            else -> {
                false
            }
        }

    private fun handleConfirmation(stompClient: StompCallbacks, message: StompEvent.Message): Boolean {
        client.onNext(message)
        // 1000: normal closure
        stompClient.close(1000)
        return true
    }

    private fun handleOrder(message: StompEvent.Message): Boolean {
        client.onNext(message)
        return true
    }

    private fun closeUnsupported(stompClient: StompCallbacks): Boolean {
        // 1003: unsupported data
        stompClient.close(1003)
        return true
    }

    private fun ignoreMessage(message: StompEvent.Error): Boolean {
        client.onNext(message)
        return false
    }

    private fun handlePayload(stompClient: StompCallbacks, message: StompEvent.Message): Boolean {
        return when (message.payload) {
            is Payload.GetConfirmation -> {
                handleConfirmation(stompClient, message)
            }
            is Payload.GetOrder -> {
                handleOrder(message)
            }
            else -> {
                // Unsupported payloads are closed without being emitted, so subscribers never see
                // them.
                closeUnsupported(stompClient)
            }
        }
    }

    companion object {
        private val TAG = WsMessageProcessor::class.java.simpleName
    }
}
