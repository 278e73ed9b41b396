/*
 * Contract for converting a single genre DTO into a recommendation genre.
 */
package app.showcase.mapper

import com.zenrorio.common.Mapper
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.DTOVodGenres

internal interface GenreMapper : Mapper<DTOVodGenres, RecommendationImpl.Genre>
