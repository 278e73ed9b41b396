/*
 * Wraps one call to the episode switcher's switchNextEpisode.
 */
package com.zenrorio.feature.streaming.vod

internal class SwitchNextEpisodeAction(
    private val machine: VodPlayerStateMachine,
) {
    suspend fun run() = machine.episodeSwitcher.switchNextEpisode()
}
