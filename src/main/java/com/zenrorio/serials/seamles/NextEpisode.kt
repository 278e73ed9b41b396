/*
 * Pairs an episode with its actions and delegates every Episode member to that episode.
 */
package com.zenrorio.serials.seamles

import com.zenrorio.serials.contentcard.model.episode.Episode
import com.zenrorio.vod.actions.model.VodActions

data class NextEpisode(private val episode: Episode, val actions: VodActions) : Episode by episode
