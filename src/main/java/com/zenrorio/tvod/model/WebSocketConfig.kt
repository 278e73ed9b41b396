/*
 * Groups four read-only string settings that implementers supply for a WebSocket connection.
 */
package com.zenrorio.tvod.model

interface WebSocketConfig {
    val serverAddress: String
    val socketName: String
    val token: String
    val initiatorSystem: String
}
