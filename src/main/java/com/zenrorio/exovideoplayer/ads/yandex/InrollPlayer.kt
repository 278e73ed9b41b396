/*
 * Plays the in-rolls of a Yandex in-stream ad one after another, stopping all of them if the ad
 * player reports that the ad does not fit. playInrolls runs a watcher on adDoesNotFit beside a
 * coroutine that takes the in-roll queue, and playQueue hands each in-roll to playInroll.
 * playInroll prepares the in-roll and follows its event flow. On PREPARED it waits for a view and
 * a started SDK and then plays; on STARTED it pauses or resumes the in-roll as sdkStarted changes.
 * Each in-roll is invalidated once its playback ends, however it ends.
 */
package com.zenrorio.exovideoplayer.ads.yandex

import android.content.Context
import com.yandex.mobile.ads.instream.InstreamAd
import com.yandex.mobile.ads.instream.InstreamAdBreakQueue
import com.yandex.mobile.ads.instream.inroll.Inroll
import com.yandex.mobile.ads.instream.inroll.InrollQueueProvider
import com.yandex.mobile.ads.instream.player.ad.InstreamAdView
import instream.InstreamAdEvent
import ads.instream.impl.InstreamAdPlayerImpl
import ads.instream.impl.inrollAdFlow
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch
import app.player2.Logger2

internal class InrollPlayer(
    private val instreamAdPlayer: InstreamAdPlayerImpl,
    private val instreamAdView: StateFlow<InstreamAdView?>,
    private val sdkStarted: StateFlow<Boolean>,
    private val context: Context,
) {
    /**
     * Not a cancellation exception, so throwing it fails the coroutineScope in playInrolls,
     * cancels the queue coroutine and reaches the caller.
     */
    class Aborted : RuntimeException()

    suspend fun playInrolls(instreamAd: InstreamAd) = coroutineScope {
        Logger2.debug(TAG, "playInrolls() called with: instreamAd = $instreamAd")

        // Aborts the whole playback as soon as the ad player reports true
        val abortJob = launch {
            // Suspends until adDoesNotFit first holds true; if it never does, this job only ends
            // when it is cancelled.
            instreamAdPlayer.adDoesNotFit.first { it }
            Logger2.error(TAG, "playInrolls: aborting")
            throw Aborted()
        }

        launch {
            val queue = InrollQueueProvider(context, instreamAd).getQueue()
            playQueue(queue)
            // Without this cancel, coroutineScope would wait for the watcher forever after the
            // queue has finished.
            abortJob.cancel()
        }
    }

    private suspend fun playQueue(queue: InstreamAdBreakQueue<Inroll>) {
        // With an empty queue this returns at once, and the caller then cancels the watcher.
        if (queue.count == 0) {
            Logger2.error(TAG, "playInrolls: no in-rolls")
            return
        }
        // Polls the queue until it is empty
        for (inroll in generateSequence { queue.poll() }) {
            inroll.instreamAdBreak.apply {
                Logger2.debug(TAG, "playInrolls: in-roll = $this $type ${adBreakPosition.positionType} ${adBreakPosition.value}")
            }
            // The sequence ends at the first null from poll; playInroll suspends until its in-roll
            // is done, so in-rolls never overlap.
            playInroll(inroll)
        }
        Logger2.debug(TAG, "playInrolls: played all in-rolls")
    }

    private suspend fun playInroll(inroll: Inroll): Unit = coroutineScope {
        Logger2.debug(TAG, "playInroll() called with: inroll = $inroll")
        try {
            launch {
                var startedJob: Job? = null
                var preparedJob: Job? = null

                inroll.inrollAdFlow()
                    .catch { Logger2.error(TAG, "playInroll: error $it") }
                    .collect {
                        Logger2.debug(TAG, "playInroll: event = $it")
                        when (it) {
                            InstreamAdEvent.PREPARED -> preparedJob = launch { waitAndPlay(inroll) }
                            InstreamAdEvent.STARTED -> startedJob = launch { syncPlaybackState(inroll) }
                            else -> {}
                        }
                    }
                // The launched job cannot complete while its children run, so both are cancelled
                // once the event flow ends.
                preparedJob?.cancel()
                startedJob?.cancel()
            }.let {
                Logger2.debug(TAG, "playInroll: preparing in-roll")
                inroll.prepare(instreamAdPlayer)
                // Waits until the event flow has ended and the playing and syncing children are
                // cancelled.
                it.join()
            }
            Logger2.debug(TAG, "playInroll: finished playing in-roll")
        } catch (e: CancellationException) {
            Logger2.error(TAG, "playInroll: aborted playing in-roll")
            // Rethrown after logging so that cancellation still propagates to the caller.
            throw e
        } finally {
            // Runs whether the in-roll finished, failed or was cancelled.
            inroll.invalidate()
        }
    }

    private suspend fun syncPlaybackState(inroll: Inroll) {
        // A StateFlow emits its current value first, so a stopped SDK pauses the in-roll right at
        // STARTED. Collection runs until the in-roll's job cancels it.
        sdkStarted
            .mapLatest { it }
            .collect(PlaybackStateCollector(inroll))
    }

    private suspend fun waitAndPlay(inroll: Inroll) {
        Logger2.debug(TAG, "Waiting until SDK is started and we have InstreamAdView")
        // combine emits only after both inputs have a value; for example, with a view present and
        // sdkStarted false, this waits until sdkStarted turns true.
        val view = instreamAdView.filterNotNull().combine(sdkStarted.filter { it }) { view, _ -> view }.first()
        Logger2.debug(TAG, "SDK is started and we have InstreamAdView $view")
        Logger2.debug(TAG, "Start playing in-roll")
        inroll.play(view)
    }

    private class PlaybackStateCollector(private val inroll: Inroll) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            if (value) {
                Logger2.debug(TAG, "Resuming in-roll")
                inroll.resume()
            } else {
                Logger2.debug(TAG, "Pausing in-roll")
                inroll.pause()
            }
        }
    }

    private companion object {
        val TAG = InrollPlayer::class.simpleName!!
    }
}
