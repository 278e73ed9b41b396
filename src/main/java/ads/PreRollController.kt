package ads

import ads.model.Ad
import ads.model.AdSource
import app.logging.Logger
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

class PreRollController(
    contentPlayer: StateFlow<ContentPlayer?>,
    private val adsSdkFactory: (AdSource, Ad.LinearAdPosition) -> VideoPlayer
) : AbstractAdsPlayer(contentPlayer) {
    /**
     * Set only after every pre-roll finishes, so a cancelled or failing run leaves it false and
     * the next call plays them again.
     */
    private var preRollsPlayed = false

    override fun reset() {
        super.reset()
        preRollsPlayed = false
    }

    suspend fun playPreRolls(preRolls: List<AdSource>) {
        coroutineScope {
            Logger.d(tag, "playPreRolls() called")

            if (preRollsPlayed) {
                Logger.d(tag, "Already played pre-rolls")
                return@coroutineScope
            }

            preRolls.forEach { preRoll ->
                if (contentPlayerFlow.value == null) {
                    Logger.d(tag, "Waiting until we have content player")

                    // Suspends until a content player exists; checked before each pre-roll, not
                    // only the first.
                    contentPlayerFlow.filterNotNull().first()

                    Logger.d(tag, "We have content player")
                }

                val adPlayer = adsSdkFactory.invoke(
                    preRoll,
                    Ad.LinearAdPosition.Preroll
                )
                // Players for shared sources are not closed after playback
                if (preRoll is AdSource.Sdk.Shared) {
                    playAdsSdk(adPlayer)
                } else {
                    // use closes the player even when playback throws.
                    adPlayer.use {
                        playAdsSdk(it)
                    }
                }
            }

            mutableAdsSdkFlow.value = null
            // An empty list also counts as played.
            preRollsPlayed = true

            Logger.d(tag, "Finished playing pre-rolls")
        }
    }

    /**
     * Keeps ad state once pre-rolls have completed, so they are not replayed.
     */
    fun resetIfNeeded() {
        if (!preRollsPlayed) {
            reset()
        }
    }
}
