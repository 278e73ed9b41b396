/*
 * Maps a playback error and the current connection state to an ErrorMessage.
 */
package com.zenrorio.feature.streaming.error

import com.zenrorio.tools.helpers.constant.MdsConnectionState

interface VideoErrorHandler {
    fun proceed(connectionState: MdsConnectionState, error: Throwable): ErrorMessage
}
