/*
 * Fails the state machine's current state with the given throwable; the collector is not read.
 */
package com.zenrorio.feature.streaming.tv

import kotlinx.coroutines.flow.FlowCollector

internal class TvPlayerStateMachineWaitCurrentProgramError(private val impl: TvPlayerStateMachineImpl) {

    suspend operator fun invoke(collector: FlowCollector<in Boolean>, e: Throwable) {
        impl.currentState.fail(e)
    }
}
