/*
 * Wraps one suspend call that resumes the machine's player.
 */
package com.zenrorio.feature.streaming.vod

internal class ResumePlayerAction(
    private val machine: VodPlayerStateMachine,
) {
    suspend fun run() = machine.player.resume()
}
