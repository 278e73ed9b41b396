package com.zenrorio.exovideoplayer.components.gs.exception

import java.io.IOException

/**
 * The segment at segmentUri could not be decrypted; cause holds the DRM code.
 */
class SegmentDecryptException(val segmentUri: String, override val cause: PlayerException) :
    IOException("Segment decryption failed: $segmentUri", cause)
