package ads.player

import Ph.m_2
import Ph.o_2
import Qh.i_2
import androidx.media3.exoplayer.g_2
import d0.y_2

/**
 * Emits the player's current playing state, then every change of it.
 */
fun g_2.isPlayingFlow(): Qh.g_2<Boolean> = createIsPlayingFlow(this)

/**
 * A new listener is made per collection, and the same instance is handed to the close block below
 * so it can be detached.
 */
private fun createIsPlayingFlow(player: g_2): Qh.g_2<Boolean> {
    return i_2.q(
        i_2.f<Boolean> {
            val initialValue = player.i()
            g(initialValue)

            val listener = IsPlayingListener(this)
            player.t(listener)

            // Suspends until the flow is closed, then detaches the listener
            m_2.a(this) {
                player.k(listener)
            }
        }
    )
}

private class IsPlayingListener(
    private val producer: o_2<Boolean>
) : y_2.d_2 {
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        producer.h(isPlaying)
    }
}
