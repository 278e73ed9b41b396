/*
 * Routes incoming STOMP messages by type and passes the ones the screen needs to subscribers
 * through one shared BehaviorSubject. A confirmation is published and then closes the client,
 * while an unrecognised payload only closes it. Each delivery pushes WsMessage.Unknown back into
 * the same subject, and the filters drop that value. Because the subject keeps its latest value, a
 * subscriber that attaches after a message arrives, but before any delivery, still receives it.
 */
package com.zenrorio.feature.vod.tvod

import com.zenrorio.feature.architecture.ext.rxThreadIoToMain
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tvod.model.Payload
import com.zenrorio.tvod.model.WsMessage
import com.zenrorio.tvod.stomp.MessageListener
import com.zenrorio.tvod.stomp.StompClient
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

class MessageListenerIm : MessageListener {

    /**
     * Holds the last published message, including the Unknown marker that clears it.
     */
    private val behaviorSubject = BehaviorSubject.create<WsMessage>()
    private val obs = behaviorSubject
        .filter { it != WsMessage.Unknown }

    private fun onConfirmationReceived(
        client: StompClient,
        answerTo: WsMessage.ResultSuccess
    ): Boolean {
        behaviorSubject.onNext(answerTo)
        // 1000 is the normal-closure code, so a confirmation ends the exchange after it is
        // published.
        client.disconnect(1000)

        return true
    }

    private fun onGetOrderReceived(answerTo: WsMessage.ResultSuccess): Boolean {
        behaviorSubject.onNext(answerTo)

        return true
    }

    private fun onGetUnknown(client: StompClient): Boolean {
        // 1003 is the unsupported-data close code, and nothing is published for this payload.
        client.disconnect(1003)
        return true
    }

    private fun onMessageError(wsMessage: WsMessage.ResultError): Boolean {
        behaviorSubject.onNext(wsMessage)
        // Unlike the other handled results, an error result returns false and leaves the
        // connection open here.
        return false
    }


    private fun onMessageSuccess(client: StompClient, answerTo: WsMessage.ResultSuccess): Boolean {
        return when (answerTo.payload) {

            is Payload.GetConfirmation -> onConfirmationReceived(client, answerTo)

            is Payload.GetOrder -> onGetOrderReceived(answerTo)

            else -> onGetUnknown(client)

        }
    }

    override fun onMessage(stompClient: StompClient, wsMessage: WsMessage): Boolean {
        // Message types not matched below, such as Unknown, return false and are not published.
        return when (wsMessage) {
            is WsMessage.ResultSuccess -> onMessageSuccess(stompClient, wsMessage)

            is WsMessage.ResultError -> onMessageError(wsMessage)

            is WsMessage.ApplicationError -> {
                logd("receive error tag from server", MessageListenerIm::class.java.simpleName)
                behaviorSubject.onNext(wsMessage)
                true
            }

            is WsMessage.Failure -> {
                behaviorSubject.onNext(wsMessage)
                true
            }

            else -> false
        }
    }

    override fun subscribeToWebSocket(action: (WsMessage) -> Unit): Disposable =
        obs
            .rxThreadIoToMain()
            .filter { it !is WsMessage.Unknown }
            // Reset the subject so the handled message is not replayed to later subscribers
            .doOnNext { behaviorSubject.onNext(WsMessage.Unknown) }
            .subscribe { action(it) }
}
