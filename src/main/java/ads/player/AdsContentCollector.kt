package ads.player

import ads.InstreamAdPlayer2
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf

class AdsContentCollector {

  suspend fun invokeCollect(collector: FlowCollector<ProgressString?>, adState: InstreamAdPlayer2?) {
    (adState?.getAdBreakStateFlow() ?: flowOf(null)).collect(collector)
  }
}
