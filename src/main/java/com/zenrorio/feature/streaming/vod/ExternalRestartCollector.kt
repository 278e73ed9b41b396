/*
 * Restarts playback in the machine's current state when a true value arrives while the machine
 * reports an error. Every value is logged first.
 */
package com.zenrorio.feature.streaming.vod

import kotlinx.coroutines.flow.FlowCollector

internal class ExternalRestartCollector(
    private val machine: VodPlayerStateMachine,
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        machine.showLog("[ExternalInfluences][RestartPlaying] -> ${machine.currentState.javaClass.simpleName}")
        if (value && machine.isError) {
            machine.currentState.restartPlaying()
        }
    }
}
