/*
 * Nullable continue position and seasons for a serial; isJustStarted holds only at episode 1 with
 * season 1 or null, so season 2 episode 1 gives false.
 */
package com.zenrorio.vod.actions.model.actionsv2

interface SerialAttrVodActions {
    val playbackSeasonId: String?
    val playbackEpisodeId: String?
    val continueSeasonNumber: Int?
    val continueEpisodeNumber: Int?

    val continueEpisodePart: String?
    val seasons: List<SeasonAction>?

    val isJustStarted
        get() = continueEpisodeNumber == (continueSeasonNumber ?: FIRST_SEASON_EPISODE_NUMBER) &&
                continueEpisodeNumber == FIRST_SEASON_EPISODE_NUMBER

    private companion object {
        private const val FIRST_SEASON_EPISODE_NUMBER = 1
    }
}
