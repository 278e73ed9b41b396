/*
 * Counts live progress, one tick per second, through the channel's current EPG program and reports
 * each tick to a listener. startProgressGeneration takes the current event from params first. If
 * none is stored, it asks the provider for the channel's current event. If that also returns null,
 * it waits on the full EPG flow for an event marked CURRENT. runProgressGeneration then counts
 * epoch seconds from now to the event's end on the main dispatcher and stores each tick in params.
 * Both jobs are cancelled before each restart and in stopGeneration.
 */
package com.zenrorio.feature.streaming.tv.live

import com.zenrorio.blackout.tv.constant.ProgramTimeType
import com.zenrorio.blackout.tv.model.Blackout
import com.zenrorio.feature.streaming.tv.TvPlayerParams
import com.zenrorio.feature.tvguide.providers.epg.IEpgProvider
import com.zenrorio.kotlinutil.extensions.cancelNullable
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.util.Logger

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class LiveProgressManagerImpl(private val params: TvPlayerParams,
                              private val epgProvider: IEpgProvider,
                              private val logger: Logger
) : LiveProgressManager {

    override var onProgressEventListener: LiveProgressManager.OnProgressEventListener? = null

    private var currentEventReceiverJob: Job? = null
    private var progressGeneratorJob: Job? = null

    private fun waitForCurrentEventReceive() {
        currentEventReceiverJob = CoroutineScope(Dispatchers.IO).launch {
            epgProvider.channelFullEpgFlow.collect {

                logger.d(TAG, "Received EPG for channel ${params.channel}")
                // Picks the first event whose start type is CURRENT; a null list or no match
                // leaves the collector waiting for the next emission.
                val currentEpgEvent = it?.find { it.programTimeStartType == ProgramTimeType.CURRENT }
                if (currentEpgEvent != null) {

                    logger.d(TAG, "Current program is $currentEpgEvent")
                    params.currentEpgEvent = currentEpgEvent
                    runProgressGeneration()
                    // The receiver cancels its own job after the first match, so later EPG
                    // emissions cannot start a second generator.
                    currentEventReceiverJob.cancelNullable()
                }
            }
        }
    }

    override fun startProgressGeneration() {

        // Cancelling both jobs first leaves at most one receiver or generator running after each
        // call.
        progressGeneratorJob.cancelNullable()
        currentEventReceiverJob.cancelNullable()

        if (params.currentEpgEvent == null) {
            val currentForChannel = epgProvider.getCurrentForChannel(params.channel.serviceID.orEmpty())
            if (currentForChannel != null) {
                params.currentEpgEvent = currentForChannel
                runProgressGeneration()
            } else {
                waitForCurrentEventReceive()
            }
        } else {
            runProgressGeneration()
        }
    }

    private fun runProgressGeneration() {
        val currentLiveProgressInSeconds =
            TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
        val endTimeInSeconds =
            TimeUnit.MILLISECONDS.toSeconds(params.currentEpgEvent?.endTime ?: 0L)
        // The count includes the end second: now 100 and end 105 give 6 ticks, 100 through 105, so
        // the last tick equals endTimeInSeconds.
        val totalCount = endTimeInSeconds - currentLiveProgressInSeconds + 1

        // A missing end time reads as 0, so that case and an already finished program start no
        // timer.
        if (endTimeInSeconds <= currentLiveProgressInSeconds) return

        progressGeneratorJob = CoroutineScope(Dispatchers.Main).launch {
            timerFlow(PROGRESS_PERIOD_IN_MILLIS,
                      totalCount,
                      currentLiveProgressInSeconds)
                .catch {
                    // On a flow error, generation restarts; currentEpgEvent is still set, so this
                    // reruns from the current second.
                    startProgressGeneration()
                }
                .collect {
                    params.currentLiveProgressInSeconds = it

                    onProgressEventListener?.onProgressChanged(it)
                    params.currentEpgEvent?.let {
                        onProgressEventListener?.onLiveBlackout(it as Blackout, it)
                    }
                    // This fires on the final tick, since the timer stops right after emitting the
                    // end second.
                    if (it == endTimeInSeconds) {

                        onProgressEventListener?.onProgramFinished()
                    }

                }
        }
    }

    // Emits consecutive values starting at start; a count of -1 means endless emission
    private fun timerFlow(periodInMillis: Long,
                          count: Long,
                          start: Long = 0,
                          initialDelayInMillis: Long = 0): Flow<Long> {
        return flow {
            var counter = start
            val end = start + count
            delay(initialDelayInMillis)
            // With start 100 and count 6, end is 106, so 100 through 105 are emitted, one per
            // period.
            while (counter < end || count == -1L) {
                emit(counter)
                ++counter
                delay(periodInMillis)
            }
        }
    }

    /**
     * params keeps its current event, so a later start resumes with the same program.
     */
    override fun stopGeneration() {
        progressGeneratorJob.cancelNullable()
        currentEventReceiverJob.cancelNullable()
    }

    companion object {
        private const val PROGRESS_PERIOD_IN_MILLIS = 1000L
        private val TAG: String = LiveProgressManagerImpl::class.java.simpleName
    }

}
