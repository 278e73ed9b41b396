/*
 * Ticks the channel's current EPG event once per second in epoch seconds and reports progress to a
 * listener until the event's end time. start cancels both jobs, then uses one of three events: the
 * one already in params, one found locally by channel id, or the first CURRENT program for the
 * channel that the provider's flow delivers. params is the shared state: currentEpgEvent is set
 * before ticking starts, and currentLiveProgressInSeconds is set on every tick. stop cancels both
 * jobs but keeps the listener, so start can be called again.
 */
package app.epg.current

import android.util.Log
import app.epg.CurrentFollowingSource
import app.epg.artwork.EpgArtwork
import app.epg.current.EpgTracker.Listener
import app.playback.control.TvPlayerParams
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Subscribes to playing channel for current Epg progress.
 * @param params tv player params that are used to distinguish which epg program is currently
 * playing on the channel.
 * @param epgProvider current and following epg provider that is used to obtain current epg
 * program.
 *
 */
class EpgProgramTracker(
    private val params: TvPlayerParams,
    private val epgProvider: CurrentFollowingSource
) : EpgTracker {

    /**
     * Read through getListener on every tick, so a listener set mid-run gets the next callbacks;
     * with none set, ticks still update params.
     */
    private var listener: Listener? = null

    /**
     * Ticking job, run on the main dispatcher; endLoader waits for server EPG on IO.
     */
    private var nowLoader: Job? = null
    private var endLoader: Job? = null

    companion object {
        private val TAG = EpgProgramTracker::class.java.simpleName
    }

    override fun stop() {
        nowLoader?.cancel()
        endLoader?.cancel()
    }

    override fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun getListener(): Listener? = listener

    /**
     * Cancelling first keeps a restart from leaving two tickers or two server waits running.
     */
    override fun start() {
        nowLoader?.cancel()
        endLoader?.cancel()
        if (params.currentEpgEvent == null) {
            val currentScheduledItem = epgProvider.findCurrentEvent(params.channel.id.orEmpty())
            if (currentScheduledItem != null) {
                params.currentEpgEvent = currentScheduledItem
                loadCurrentProgram()
            } else {
                loadEpgFromServer()
            }
        } else {
            loadCurrentProgram()
        }
    }

    private fun loadCurrentProgram() {
        // Times are in seconds. For example, now=1000 and end=1060 gives duration 61, so the ticks
        // are 1000 through 1060, one per second. The last tick equals end and fires
        // onProgramFinished.
        val now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
        // endTime is in milliseconds. A missing event gives end 0, which returns at the check
        // below, as does an event that has already ended.
        val end = TimeUnit.MILLISECONDS.toSeconds(params.currentEpgEvent?.endTime ?: 0L)

        if (end <= now) return
        nowLoader = CoroutineScope(Dispatchers.Main).launch {
            createProgramFlow(
                1000L,
                end - now + 1,
                now
            ).catch {
                // Any upstream error restarts tracking through start(), which computes now and end
                // again.
                start()
            }.collect {
                params.currentLiveProgressInSeconds = it
                getListener()?.onProgress(it)
                // onProgramChanged is sent on every tick, not only on a change, with the same
                // event as both arguments.
                params.currentEpgEvent?.run { getListener()?.onProgramChanged(this, this) }
                if (it == end) getListener()?.onProgramFinished()
            }
        }
    }

    private fun createProgramFlow(
        period: Long,
        duration: Long,
        startTime: Long = 0L,
        initialDelay: Long = 0L
    ) = flow {
        var currentTime = startTime
        delay(initialDelay)
        // A duration of -1 makes the flow endless. Otherwise it emits duration values; for
        // example, startTime 10 and duration 3 give 10, 11 and 12, each followed by a delay of
        // period milliseconds.
        while (currentTime < startTime + duration || duration == -1L) {
            emit(currentTime)
            delay(period)
            currentTime++
        }
    }

    private fun loadEpgFromServer() {
        endLoader = CoroutineScope(Dispatchers.IO).launch {
            epgProvider.getCurrentFollowingListFlow().collect {
                Log.d(TAG, "Received EPG for channel ${params.channel}")
                it.firstOrNull { program ->
                    program.programTimeStartType == EpgArtwork.CURRENT && program.channelID == params.channel.id
                }?.run {
                    Log.d(TAG, "Current program is $this")
                    params.currentEpgEvent = this
                    loadCurrentProgram()
                    // Cancels this collecting coroutine, so later EPG lists are ignored once a
                    // current program is found; lists without one keep it collecting.
                    this@launch.cancel()
                }
            }
        }
    }
}
