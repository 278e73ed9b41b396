/*
 * A serial whose episodes sit directly under it with no season level; the episode list is
 * nullable, and recommendations come from RecommendationItem.
 */
package com.zenrorio.serials.contentcard.model.serial.noseason

import com.zenrorio.serials.contentcard.model.episode.Episode
import com.zenrorio.serials.contentcard.model.movie.RecommendationItem
import com.zenrorio.vod.model.CommonVodMetadata

interface SerialWithoutSeason : CommonVodMetadata, RecommendationItem {
    val episodes: List<Episode>?
}
