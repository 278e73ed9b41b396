package com.zenrorio.exovideoplayer.components.gs.exception

/**
 * The DRM session could not be reset for a content id.
 */
class SessionResetException(override val cause: PlayerException) : Exception(cause.message, cause)
