/*
 * A season adds a mutable, nullable SeasonAction, an optional list of Episode objects and a
 * nullable parent metadata string to the season attributes.
 */
package com.zenrorio.serials.contentcard.model.season

import com.zenrorio.serials.contentcard.model.episode.Episode
import com.zenrorio.vod.actions.model.actionsv2.SeasonAction

interface Season : SeasonAttr {
    var seasonAction: SeasonAction?
    val episodes: List<Episode>?
    val parentMetadata: String?
}
