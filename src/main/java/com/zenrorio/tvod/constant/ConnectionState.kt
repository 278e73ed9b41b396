/*
 * Three states a connection can take: connected, disconnected, completed.
 */
package com.zenrorio.tvod.constant

enum class ConnectionState {
    CONNECTED,
    DISCONNECTED,
    COMPLETED,
}
