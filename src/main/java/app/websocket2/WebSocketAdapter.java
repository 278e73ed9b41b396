/*
 * Gives WebSocketListener implementers empty default bodies for 22 of its 29 callbacks, so a
 * subclass overrides only the events it cares about and every other stubbed event is silently
 * ignored. The class stays abstract because seven callbacks get no body here: onConnected,
 * onDisconnected, onError, onFrame, onFrameSent, onStateChanged and the String overload of
 * onTextMessage. Any concrete subclass must implement those seven. Parameters use the
 * neovisionaries client's WebSocket, WebSocketException and WebSocketFrame types, while the thread
 * callbacks use this package's ThreadType.
 */
package app.websocket2;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFrame;

import java.util.List;

public abstract class WebSocketAdapter implements WebSocketListener {
    @Override // app.websocket2.WebSocketListener
    public void onBinaryFrame(WebSocket webSocket, WebSocketFrame frame) {
    }

    @Override // app.websocket2.WebSocketListener
    public void onCloseFrame(WebSocket webSocket, WebSocketFrame frame) {
    }

    @Override // app.websocket2.WebSocketListener
    public void onConnectError(WebSocket webSocket, WebSocketException webSocketException) {
    }

    @Override // app.websocket2.WebSocketListener
    public void onContinuationFrame(WebSocket webSocket, WebSocketFrame frame) {
    }

    @Override // app.websocket2.WebSocketListener
    public void onFrameError(WebSocket webSocket, WebSocketException webSocketException, WebSocketFrame frame) {
    }

    @Override // app.websocket2.WebSocketListener
    public void onFrameUnsent(WebSocket webSocket, WebSocketFrame frame) {
    }

    @Override // app.websocket2.WebSocketListener
    public void onMessageDecompressionError(WebSocket webSocket, WebSocketException webSocketException, byte[] data) {
    }

    /**
     * frames is a raw List, so its elements come out as Object and need a cast to the frame type
     * before use.
     */
    @Override // app.websocket2.WebSocketListener
    public void onMessageError(WebSocket webSocket, WebSocketException webSocketException, List frames) {
    }

    @Override // app.websocket2.WebSocketListener
    public void onPingFrame(WebSocket webSocket, WebSocketFrame frame) {
    }

    @Override // app.websocket2.WebSocketListener
    public void onPongFrame(WebSocket webSocket, WebSocketFrame frame) {
    }

    @Override // app.websocket2.WebSocketListener
    public void onSendError(WebSocket webSocket, WebSocketException webSocketException, WebSocketFrame frame) {
    }

    @Override // app.websocket2.WebSocketListener
    public void onSendingFrame(WebSocket webSocket, WebSocketFrame frame) {
    }

    /**
     * headers is a raw List as well, so this signature does not fix the element type.
     */
    @Override // app.websocket2.WebSocketListener
    public void onSendingHandshake(WebSocket webSocket, String requestLine, List headers) {
    }

    @Override // app.websocket2.WebSocketListener
    public void onTextFrame(WebSocket webSocket, WebSocketFrame frame) {
    }

    @Override // app.websocket2.WebSocketListener
    public void onTextMessageError(WebSocket webSocket, WebSocketException webSocketException, byte[] data) {
    }

    @Override // app.websocket2.WebSocketListener
    public void onUnexpectedError(WebSocket webSocket, WebSocketException webSocketException) {
    }

    @Override // app.websocket2.WebSocketListener
    public void onBinaryMessage(WebSocket webSocket, byte[] data) {
    }

    /**
     * Only the byte[] form of onTextMessage is stubbed; the String overload stays abstract, and a
     * call passing a bare null would be ambiguous between the two.
     */
    @Override // app.websocket2.WebSocketListener
    public void onTextMessage(WebSocket webSocket, byte[] data) {
    }

    @Override // app.websocket2.WebSocketListener
    public void onThreadCreated(WebSocket webSocket, ThreadType threadType, Thread thread) {
    }

    @Override // app.websocket2.WebSocketListener
    public void onThreadStarted(WebSocket webSocket, ThreadType threadType, Thread thread) {
    }

    @Override // app.websocket2.WebSocketListener
    public void onThreadStopping(WebSocket webSocket, ThreadType threadType, Thread thread) {
    }

    /**
     * cause is a Throwable, wider than the WebSocketException taken by the other error callbacks,
     * so it can carry unchecked exceptions and errors too.
     */
    @Override // app.websocket2.WebSocketListener
    public void handleCallbackError(WebSocket webSocket, Throwable cause) {
    }
}
