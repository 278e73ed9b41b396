package ads.player

import ads.ima.ImaAdsPlayer
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emptyFlow

class ContentStateCollector {

  suspend fun invokeCollect(collector: FlowCollector<State2Discrete?>, contentState: ImaAdsPlayer?) {
    (contentState?.getAdBreakInfo() ?: emptyFlow()).collect(collector)
  }
}
