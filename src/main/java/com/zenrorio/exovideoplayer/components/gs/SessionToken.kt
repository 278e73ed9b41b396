package com.zenrorio.exovideoplayer.components.gs

/**
 * The session token that the player appends to a stream URL as query=value.
 */
data class SessionToken(val query: String, val value: String)
