/*
 * Calls the optional ready callback; a null callback makes invoke do nothing.
 */
package com.zenrorio.feature.streaming.tv

internal class RefreshEventsProcessingReadyAction(
    private val onReadyForPlayerEvents: (suspend () -> Unit)?,
) {
    suspend operator fun invoke() {
        onReadyForPlayerEvents?.invoke()
    }
}
