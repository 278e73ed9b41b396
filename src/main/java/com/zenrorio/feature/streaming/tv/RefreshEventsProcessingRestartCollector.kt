/*
 * Logs every Boolean restart signal from a flow and asks the current state to restart playing.
 */
package com.zenrorio.feature.streaming.tv

import kotlinx.coroutines.flow.FlowCollector

internal class RefreshEventsProcessingRestartCollector(
    private val impl: TvPlayerStateMachineImpl,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        impl.showLog("[ExternalInfluences][RestartPlaying] -> ${impl.currentState::class.java.simpleName}")

        // A true signal while isError is false, or any false signal, is only logged.
        if (value && impl.isError) {
            impl.currentState.restartPlaying(true)
        }
    }
}
