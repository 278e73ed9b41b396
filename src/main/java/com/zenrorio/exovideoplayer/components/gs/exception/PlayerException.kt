package com.zenrorio.exovideoplayer.components.gs.exception

/**
 * A DRM failure as the player reports it: the DRM library's code and message.
 */
class PlayerException(val code: Int, message: String?) : Exception(message)
