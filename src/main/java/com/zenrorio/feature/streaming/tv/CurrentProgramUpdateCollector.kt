/*
 * Cancels the implementation's current-program wait job each time a true value is collected; false
 * values change nothing.
 */
package com.zenrorio.feature.streaming.tv

import com.zenrorio.kotlinutil.extensions.cancelNullable
import kotlinx.coroutines.flow.FlowCollector

internal class CurrentProgramUpdateCollector(
    private val impl: TvPlayerStateMachineImpl
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (value) {
            impl.currentProgramWaitJob.cancelNullable()
        }
    }
}
