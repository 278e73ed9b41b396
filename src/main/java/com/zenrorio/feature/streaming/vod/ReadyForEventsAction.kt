/*
 * Invokes the optional callback; with a null callback, run does nothing.
 */
package com.zenrorio.feature.streaming.vod

private class ReadyForEventsAction(
    private val onReadyForPlayerEvents: (suspend () -> Unit)?,
) {
    suspend fun run() = onReadyForPlayerEvents?.invoke()
}
