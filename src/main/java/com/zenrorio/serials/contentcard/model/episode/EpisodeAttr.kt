/*
 * Episode attributes built on movie attributes and common VOD metadata: episode and season numbers
 * are nullable, while part and sub-name are non-null strings.
 */
package com.zenrorio.serials.contentcard.model.episode

import com.zenrorio.serials.contentcard.model.movie.MovieAttr
import com.zenrorio.vod.model.CommonVodMetadata

interface EpisodeAttr : MovieAttr, CommonVodMetadata {
    val episodeNumber: Int?
    val seasonNumber: Int?
    val episodePart: String
    val episodeSubName: String
}
