package app.websocket2;

/**
 * Value passed to WebSocketListener.onStateChanged; constants are listed in lifecycle order.
 */
public enum WebSocketState {
    CREATED,
    CONNECTING,
    OPEN,
    CLOSING,
    CLOSED
}
