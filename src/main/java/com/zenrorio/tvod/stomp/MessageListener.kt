/*
 * Handles incoming WebSocket messages against a STOMP client and lets callers subscribe to them.
 */
package com.zenrorio.tvod.stomp

import com.zenrorio.tvod.model.WsMessage

import io.reactivex.disposables.Disposable

interface MessageListener {

    fun onMessage(stompClient: StompClient, wsMessage: WsMessage): Boolean

    fun subscribeToWebSocket(action: (WsMessage) -> Unit): Disposable
}
