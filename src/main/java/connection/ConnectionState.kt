package connection

/** The state of the payment socket's transport and of its STOMP session. */
enum class ConnectionState {
    CONNECTING,
    CONNECTED,
    DISCONNECTED,
    COMPLETED,
}
