/*
 * Holds shared streaming error code constants; AnotherError equals the DRM_UNDEFINED code.
 */
package com.zenrorio.feature.player.error

object StreamingErrors {
    const val AnotherError = -1
}
