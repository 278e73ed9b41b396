/*
 * A serial organised into seasons; the season list is a nullable var, so it can be assigned or
 * replaced after the serial exists, and recommendations come from RecommendationItem.
 */
package com.zenrorio.serials.contentcard.model.serial.season

import com.zenrorio.serials.contentcard.model.movie.RecommendationItem
import com.zenrorio.serials.contentcard.model.season.Season
import com.zenrorio.vod.model.CommonVodMetadata

interface SerialWithSeason : CommonVodMetadata, RecommendationItem {
    var seasons: List<Season>?
}
