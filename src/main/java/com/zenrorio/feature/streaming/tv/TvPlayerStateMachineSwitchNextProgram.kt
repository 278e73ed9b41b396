/*
 * Runs the next-program switch action on the IO dispatcher. An ordinary failure fails the current
 * state. A successful switch goes on to check the next program for errors.
 */
package com.zenrorio.feature.streaming.tv

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class TvPlayerStateMachineSwitchNextProgram(
    private val isLive: Boolean,
    private val impl: TvPlayerStateMachineImpl
) {

    suspend fun run() {
        try {
            withContext(Dispatchers.IO) {
                SwitchNextProgramAction(isLive, impl)()
            }
        } catch (exception: CancellationException) {
            // Cancellation is rethrown so the coroutine stops, instead of being reported as a
            // failure of the state.
            throw exception
        } catch (throwable: Throwable) {
            impl.currentState.fail(throwable)
            return
        }

        impl.checkNextProgramForErrors(isLive)
    }
}
