/*
 * Forwards a content player's playbackState to a collector; with no player it completes without
 * emitting anything.
 */
package ads.player

import ads.InstreamAdPlayer2
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emptyFlow

class ContentStateCollector {

  suspend fun invokeCollect(collector: FlowCollector<State2Discrete?>, contentState: InstreamAdPlayer2?) {
    (contentState?.playbackState ?: emptyFlow()).collect(collector)
  }
}
