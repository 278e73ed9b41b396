/*
 * Turns the player's play/pause callbacks into a Flow of booleans: each collector first gets the
 * current isPlaying value, then a listener pushes every change until collection stops and the
 * listener is removed.
 */
package ads.player

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.common.Player

/**
 * Emits the player's current playing state, then every change of it.
 */
fun ExoPlayer.isPlayingFlow(): kotlinx.coroutines.flow.Flow<Boolean> = createIsPlayingFlow(this)

private fun createIsPlayingFlow(player: ExoPlayer): kotlinx.coroutines.flow.Flow<Boolean> {
    // Repeats are dropped downstream, so an initial true followed by a callback reporting true
    // reaches collectors once.
    return (
        callbackFlow<Boolean> {
            val initialValue = player.isPlaying
            send(initialValue)

            val listener = IsPlayingListener(this)
            player.addListener(listener)

            // Suspends until the flow is closed, then detaches the listener
            awaitClose {
                player.removeListener(listener)
            }
        }
    ).distinctUntilChanged()
}

private class IsPlayingListener(
    private val producer: ProducerScope<Boolean>
) : Player.Listener {
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        // trySend does not suspend, which suits a listener callback; its result is ignored.
        producer.trySend(isPlaying)
    }
}
