/*
 * Declares the mapper contract from a VOD genre DTO to a recommendation genre.
 */
package com.zenrorio.serials.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.DTOVodGenres

interface DtoVodGenreToRecommendationGenre : Mapper<DTOVodGenres, RecommendationImpl.Genre>
