/*
 * Maps each upstream PlaybackState to true for BUFFERING and false otherwise, one Boolean per
 * upstream value.
 */
package ads.player

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import com.zenrorio.videoplayer.common.PlaybackState

/** Emits whether the player is currently buffering. */
class PlayerStateFlow(private val flow: Flow<PlaybackState>) : Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    flow.collect {
      collector.emit(it == PlaybackState.BUFFERING)
    }
  }
}
