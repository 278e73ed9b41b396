package app.showcase.mapper

import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.DTOVodGenres

internal class DtoGenreMapper : GenreMapper {

    /**
     * A null poster URL or name becomes an empty string. Other fields pass through unchanged.
     */
    override fun map(value: DTOVodGenres) = RecommendationImpl.Genre(
        id = value.id,
        position = value.position,
        posterUrl = value.posterUrl.orEmpty(),
        name = value.name.orEmpty(),
        itemsUrl = value.itemsUrl,
        itemsForMainUrl = value.itemsForMainUrl,
        itemsForSerialsUrl = value.itemsForSerialsUrl,
    )

}
