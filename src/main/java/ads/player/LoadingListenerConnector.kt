/*
 * Picks the state flow that drives loading: the ads SDK state built by adsStateToFlow, or the
 * fixed content state flow when there is no ad player.
 */
package ads.player

import ads.InstreamAdPlayer2
import app.player2.Logger2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LoadingListenerConnector(
  private val adsStateToFlow: (InstreamAdPlayer2) -> Flow<State2Discrete?>,
  private val contentStateFlow: Flow<State2Discrete?>,
) {

  /**
   * Only one source is collected per call, and the call suspends until that flow completes.
   */
  suspend fun invokeCollect(collector: FlowCollector<State2Discrete?>, adState: InstreamAdPlayer2?) {
    (adState?.let {
      Logger2.debug(AdsVideoPlayer.tag, "connectLoadingListener: observe ads sdk state")
      adsStateToFlow(adState)
    } ?: run {
      Logger2.debug(AdsVideoPlayer.tag, "connectLoadingListener: observe content player state")
      contentStateFlow
    }).collect(collector)
  }
}
