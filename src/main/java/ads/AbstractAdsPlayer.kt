/*
 * Runs one instream ad SDK until its pre-roll phase is over, and starts or stops the SDK as the
 * content player appears or goes away. playAdsSdk publishes the SDK in a shared flow and launches
 * a child coroutine that watches the content player. It then waits until the SDK reports whether
 * it has in-roll breaks and, if it does, waits for them to complete. Subclasses reach both flows
 * through the protected accessors. reset clears the published SDK.
 */
package ads

import androidx.media3.exoplayer.ExoPlayer
import app.player2.Logger2
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal abstract class AbstractAdsPlayer(
    private val contentPlayer: StateFlow<ExoPlayer?>
) {
    private val adsSdk: MutableStateFlow<InstreamAdPlayer2?> = MutableStateFlow(null)
    protected val tag: String = this::class.simpleName!!
    protected val contentPlayerFlow: StateFlow<ExoPlayer?>
        get() = contentPlayer
    protected val mutableAdsSdkFlow: MutableStateFlow<InstreamAdPlayer2?>
        get() = adsSdk

    val adsSdkFlow: StateFlow<InstreamAdPlayer2?>
        get() = adsSdk

    /**
     * Collecting a StateFlow never completes, so this returns only when its job is cancelled. The
     * current value arrives first, so a player that is already present starts the SDK at once.
     */
    private suspend fun observeContentPlayer(adsSdk: InstreamAdPlayer2) {
        contentPlayer.collect { player ->
            if (player != null) {
                Logger2.debug(tag, "We have content player, starting SDK")
                adsSdk.start()
            } else {
                Logger2.debug(tag, "We don't have content player, stopping SDK")
                adsSdk.stop()
            }
        }
    }

    /**
     * Suspends until the pre-roll phase ends. If the caller is cancelled, the child observer is
     * cancelled too, and the cancellation is logged and rethrown.
     */
    protected suspend fun playAdsSdk(adsSdk: InstreamAdPlayer2) = coroutineScope {
        Logger2.debug(tag, "playAdsSdk() called with: adsSdk = $adsSdk")

        mutableAdsSdkFlow.value = adsSdk

        try {
            val contentObserver = launch {
                observeContentPlayer(adsSdk)
            }
            Logger2.debug(tag, "Waiting until we know whether AdsSdk has pre-roll")
            // A null value means "not known yet"; filterNotNull skips it, so only a definite true
            // or false ends the wait.
            val hasPreRoll = adsSdk.hasInrollBreaks.filterNotNull().first()
            Logger2.debug(tag, "AdsSdk has pre-roll = $hasPreRoll")

            if (!hasPreRoll) {
                Logger2.debug(tag, "Finished playing AdsSdk: it doesn't have pre-roll")
            } else {
                Logger2.debug(tag, "Waiting until pre-roll is completed")
                adsSdk.inrollsCompleted.first { it }
                Logger2.debug(tag, "Finished playing AdsSdk: pre-roll is completed")
            }
            // Without this, coroutineScope would wait forever for the endless collector.
            contentObserver.cancel()
        } catch (ex: CancellationException) {
            Logger2.warn(tag, "Interrupted playing AdsSdk")
            throw ex
        }
    }

    open fun reset() {
        Logger2.debug(tag, "reset() called")
        // playAdsSdk never clears the published SDK itself, so this is the only way it returns to
        // null.
        adsSdk.value = null
    }
}
