/*
 * Forwards an ad player's playbackState flow to a collector, emitting one null when no player is
 * given.
 */
package ads.player

import ads.InstreamAdPlayer2
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf

class AdsStateCollector2 {

  suspend fun invokeCollect(collector: FlowCollector<State2Discrete?>, adState: InstreamAdPlayer2?) {
    (adState?.playbackState ?: flowOf(null)).collect(collector)
  }
}
