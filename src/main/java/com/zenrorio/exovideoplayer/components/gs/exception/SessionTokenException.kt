package com.zenrorio.exovideoplayer.components.gs.exception

/**
 * No session token could be had; cause holds the DRM code.
 */
class SessionTokenException(override val cause: PlayerException) : Exception(cause.message, cause)
