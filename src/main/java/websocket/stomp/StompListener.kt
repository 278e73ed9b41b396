package websocket.stomp

import events.StompEvent
import io.reactivex.disposables.Disposable

/** Takes the payment socket's events first (true when it handled one) and hands them to its subscribers. */
interface StompListener {
    fun subscribe(action: (StompEvent) -> Unit): Disposable

    fun handle(stompClient: StompCallbacks, wsMessage: StompEvent): Boolean
}
