/*
 * Forwards an ad player's adBreakFlow to a collector, emitting one null when no player exists.
 */
package ads.player

import ads.InstreamAdPlayer2
import ads.model.Ad
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf

class AdsContentCollector {

  suspend fun invokeCollect(collector: FlowCollector<Ad?>, adState: InstreamAdPlayer2?) {
    (adState?.adBreakFlow ?: flowOf(null)).collect(collector)
  }
}
