/*
 * Shared constants for the player: one reusable internal exception, the DRM scheme name, HTTP and
 * timing values, and the ad UI language.
 */
package com.zenrorio.exovideoplayer

import com.zenrorio.exovideoplayer.components.gs.exception.PlayerException

internal object ExoVideoPlayerInternal {

    val INTERNAL_EXCEPTION = PlayerException(-1, null)

    const val DRM_SCHEME = "widevine"

    const val NO_VALID_KEY_CODE = 3213

    const val AD_UI_LANGUAGE = "ru"

    const val HTTP_OK = 200

    const val PROGRESS_DELAY_MILLIS: Long = 1000

    const val EOD_REACHED_DIFF_SECS = 60

    /**
     * 10 * 1000 gives 10000 ms, which is ten seconds.
     */
    const val STREAM_CONNECT_TIMEOUT_MILLIS = 10 * 1000

    const val STREAM_READ_TIMEOUT_MILLIS = 10 * 1000
}
