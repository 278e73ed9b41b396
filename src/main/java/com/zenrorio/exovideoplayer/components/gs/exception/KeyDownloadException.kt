package com.zenrorio.exovideoplayer.components.gs.exception

import java.io.IOException

/**
 * The key at keyUrl could not be had; cause holds the DRM code.
 */
class KeyDownloadException(val keyUrl: String, override val cause: PlayerException) :
    IOException("Key download failed: $keyUrl", cause)
