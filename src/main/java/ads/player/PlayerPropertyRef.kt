/*
 * Reads the current ExoPlayer of an AdsVideoPlayer afresh on each get call.
 */
package ads.player

import androidx.media3.exoplayer.ExoPlayer

internal class PlayerPropertyRef(private val receiver: AdsVideoPlayer) {

  fun get(): ExoPlayer? = receiver.player
}
