package ads.player

import kotlinx.coroutines.channels.ProduceKt
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowKt
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.common.Player

/**
 * Emits the player's current playing state, then every change of it.
 */
fun ExoPlayer.isPlayingFlow(): kotlinx.coroutines.flow.Flow<Boolean> = createIsPlayingFlow(this)

/**
 * A new listener is made per collection, and the same instance is handed to the close block below
 * so it can be detached.
 */
private fun createIsPlayingFlow(player: ExoPlayer): kotlinx.coroutines.flow.Flow<Boolean> {
    return FlowKt.q(
        FlowKt.f<Boolean> {
            val initialValue = player.i()
            g(initialValue)

            val listener = IsPlayingListener(this)
            player.t(listener)

            // Suspends until the flow is closed, then detaches the listener
            ProduceKt.a(this) {
                player.k(listener)
            }
        }
    )
}

private class IsPlayingListener(
    private val producer: ProducerScope<Boolean>
) : Player.Listener {
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        producer.h(isPlaying)
    }
}
