/*
 * Merges common VOD metadata with season, episode and movie attributes, so one implementation must
 * provide all four attribute sets.
 */
package com.zenrorio.vod.model.attributes

import com.zenrorio.serials.contentcard.model.episode.EpisodeAttr
import com.zenrorio.serials.contentcard.model.movie.MovieAttr
import com.zenrorio.serials.contentcard.model.season.SeasonAttr
import com.zenrorio.vod.model.CommonVodMetadata

interface AttrVodMetadata : CommonVodMetadata, SeasonAttr, EpisodeAttr, MovieAttr
