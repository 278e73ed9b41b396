/*
 * Copies a VOD genre DTO into a recommendation genre field by field.
 */
package com.zenrorio.serials.mapping

import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.DTOVodGenres

class DtoVodGenreToRecommendationGenreImpl : DtoVodGenreToRecommendationGenre {
    override fun map(value: DTOVodGenres): RecommendationImpl.Genre {
        // A missing poster URL or name becomes an empty string; id, position and the item URLs
        // pass through unchanged.
        return RecommendationImpl.Genre(
            id = value.id,
            position = value.position,
            posterUrl = value.posterUrl.orEmpty(),
            name = value.name.orEmpty(),
            itemsUrl = value.itemsUrl,
            itemsForMainUrl = value.itemsForMainUrl,
            itemsForSerialsUrl = value.itemsForSerialsUrl,
        )
    }
}
