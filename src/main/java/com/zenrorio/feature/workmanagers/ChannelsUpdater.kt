/*
 * Repeats channel fetching in the background every ten minutes. The companion factory creates an
 * updater, whose interactor and logger come from Koin injection, and passes a fetch lambda to
 * schedule. Schedule collects a ticker flow on the IO dispatcher and returns the Job, which the
 * caller must cancel to stop the loop.
 */
package com.zenrorio.feature.workmanagers

import com.zenrorio.feature.workmanagers.updateinteractors.ChannelsUpdateInteractor
import com.zenrorio.util.Logger
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * allow to update channels in the background
 */
class ChannelsUpdater() : KoinComponent {

    private val channelsUpdateInteractor : ChannelsUpdateInteractor by inject()

    private val logger: Logger by inject()

    companion object {
        private const val TAG = "ChannelsUpdater"
        private const val TEN_MINUTES_IN_SECONDS = 600L

        fun newChannelUpdaterInstance(): Job {
            val channelsUpdater = ChannelsUpdater()

            channelsUpdater.logger.d(TAG, "newChannelUpdaterInstance called")

            return channelsUpdater.schedule(TEN_MINUTES_IN_SECONDS.toDuration(DurationUnit.SECONDS)) {
                channelsUpdater.channelsUpdateInteractor.fetchChannel()
            }
        }
    }

    /**
     * The first emission follows initialDelay, which is zero by default, so work runs at once;
     * each later run starts one period after the previous one ends.
     */
    private fun tickerFlow(period: Duration, initialDelay: Duration = Duration.ZERO): Flow<Unit> = flow {
        delay(initialDelay)
        while (true) {
            emit(Unit)
            delay(period)
        }
    }

    fun schedule(duration: Duration, work: () -> Unit): Job{
        // A fresh scope is made per call and kept nowhere else, so the returned Job is the only
        // way to cancel.
        val coroutineScope = CoroutineScope(Dispatchers.IO)

        return tickerFlow(duration)
            .onEach {
                logger.d(TAG ,"execute job")
                // Catching here keeps one failed fetch from ending the flow and stopping later
                // ticks.
                try {
                    work()
                } catch (e: Throwable) {
                    logger.e(TAG, "error executing scheduled work", e)
                }
            }
            .launchIn(coroutineScope)
    }
}
