/*
 * Uses the isLive flag fixed at construction to choose between the live and archive next-program
 * switch on the program switcher.
 */
package com.zenrorio.feature.streaming.tv

internal class SwitchNextProgramAction(
    private val isLive: Boolean,
    private val impl: TvPlayerStateMachineImpl,
) {
    suspend operator fun invoke() {
        if (isLive) {
            impl.programSwitcher.switchNextLiveProgram()
        } else {
            impl.programSwitcher.switchNextArchiveProgram()
        }
    }
}
