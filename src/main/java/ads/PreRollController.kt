/*
 * Plays a list of pre-roll ad sources in order, once per reset cycle. For each source it waits
 * until the content player flow holds a player, then builds an ad player through the injected
 * factory at the preroll position and runs it with the inherited playAdsSdk. Once the list is done
 * it clears the shared ads-SDK flow and marks pre-rolls as played, so later calls return at once
 * until reset clears the flag.
 */
package ads

import ads.model.Ad
import ads.model.AdSource
import androidx.media3.exoplayer.ExoPlayer
import app.player2.Logger2
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

internal class PreRollController(
    contentPlayer: StateFlow<ExoPlayer?>,
    private val adsSdkFactory: (AdSource, Ad.LinearAdPosition) -> InstreamAdPlayer2
) : AbstractAdsPlayer(contentPlayer) {
    /**
     * This is set only after the whole list finishes, so a cancelled or failed run leaves it false
     * and the next call starts again from the first source.
     */
    private var preRollsPlayed = false

    override fun reset() {
        super.reset()
        preRollsPlayed = false
    }

    suspend fun playPreRolls(preRolls: List<AdSource>) {
        coroutineScope {
            Logger2.debug(tag, "playPreRolls() called")

            if (preRollsPlayed) {
                Logger2.debug(tag, "Already played pre-rolls")
                return@coroutineScope
            }

            preRolls.forEach { preRoll ->
                if (contentPlayerFlow.value == null) {
                    Logger2.debug(tag, "Waiting until we have content player")

                    // This suspends until the flow emits its first non-null player, and first()
                    // then stops collecting.
                    contentPlayerFlow.filterNotNull().first()

                    Logger2.debug(tag, "We have content player")
                }

                val adPlayer = adsSdkFactory.invoke(
                    preRoll,
                    Ad.LinearAdPosition.Preroll
                )
                // Players for shared sources are not closed after playback
                if (preRoll is AdSource.UrlAdSource.Ads) {
                    playAdsSdk(adPlayer)
                } else {
                    // The player is released even when playback throws.
                    try {
                        playAdsSdk(adPlayer)
                    } finally {
                        adPlayer.release()
                    }
                }
            }

            // This runs even for an empty list, so observers of the shared flow see no active ad
            // player afterwards.
            mutableAdsSdkFlow.value = null
            preRollsPlayed = true

            Logger2.debug(tag, "Finished playing pre-rolls")
        }
    }

    /**
     * Once pre-rolls are done, this keeps the base state and the flag, so they are not replayed.
     */
    fun resetIfNeeded() {
        if (!preRollsPlayed) {
            reset()
        }
    }
}
