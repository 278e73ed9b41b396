/*
 * Declares the full set of 29 callbacks a WebSocket client can deliver: connection lifecycle,
 * frames sent and received, whole messages, errors and thread events. It mixes the neovisionaries
 * client types with this package's ThreadType and WebSocketState enums. WebSocketAdapter stubs
 * most of these methods, while a class implementing the interface directly must supply all of
 * them.
 */
package app.websocket2;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFrame;

import java.util.List;
import java.util.Map;

public interface WebSocketListener {
    void handleCallbackError(WebSocket webSocket, Throwable cause);

    void onBinaryFrame(WebSocket webSocket, WebSocketFrame frame);

    void onBinaryMessage(WebSocket webSocket, byte[] data);

    void onCloseFrame(WebSocket webSocket, WebSocketFrame frame);

    void onConnectError(WebSocket webSocket, WebSocketException webSocketException);

    /**
     * headers is a raw Map, so its keys and values come out as Object.
     */
    void onConnected(WebSocket webSocket, Map headers);

    void onContinuationFrame(WebSocket webSocket, WebSocketFrame frame);

    void onDisconnected(WebSocket webSocket, WebSocketFrame firstCloseFrame, WebSocketFrame secondCloseFrame, boolean flag);

    void onError(WebSocket webSocket, WebSocketException webSocketException);

    void onFrame(WebSocket webSocket, WebSocketFrame frame);

    void onFrameError(WebSocket webSocket, WebSocketException webSocketException, WebSocketFrame frame);

    void onFrameSent(WebSocket webSocket, WebSocketFrame frame);

    void onFrameUnsent(WebSocket webSocket, WebSocketFrame frame);

    void onMessageDecompressionError(WebSocket webSocket, WebSocketException webSocketException, byte[] data);

    void onMessageError(WebSocket webSocket, WebSocketException webSocketException, List frames);

    void onPingFrame(WebSocket webSocket, WebSocketFrame frame);

    void onPongFrame(WebSocket webSocket, WebSocketFrame frame);

    void onSendError(WebSocket webSocket, WebSocketException webSocketException, WebSocketFrame frame);

    void onSendingFrame(WebSocket webSocket, WebSocketFrame frame);

    void onSendingHandshake(WebSocket webSocket, String requestLine, List headers);

    /**
     * Receives this package's WebSocketState values, CREATED through CLOSED, rather than a library
     * state type.
     */
    void onStateChanged(WebSocket webSocket, WebSocketState webSocketState);

    void onTextFrame(WebSocket webSocket, WebSocketFrame frame);

    /**
     * Two onTextMessage overloads exist, so a call with a literal null argument will not compile
     * without a cast.
     */
    void onTextMessage(WebSocket webSocket, String text);

    void onTextMessage(WebSocket webSocket, byte[] data);

    void onTextMessageError(WebSocket webSocket, WebSocketException webSocketException, byte[] data);

    void onThreadCreated(WebSocket webSocket, ThreadType threadType, Thread thread);

    void onThreadStarted(WebSocket webSocket, ThreadType threadType, Thread thread);

    void onThreadStopping(WebSocket webSocket, ThreadType threadType, Thread thread);

    void onUnexpectedError(WebSocket webSocket, WebSocketException webSocketException);
}
