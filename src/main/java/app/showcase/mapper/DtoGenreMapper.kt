package app.showcase.mapper

import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.DTOVodGenres

internal class DtoGenreMapper : GenreMapper {

    /**
     * A null slug or name becomes an empty string. Other fields pass through unchanged.
     */
    override fun map(value: DTOVodGenres) = RecommendationImpl.Genre(
        id = value.id,
        position = value.position,
        slug = value.slug.orEmpty(),
        name = value.name.orEmpty(),
        type = value.type,
        title = value.title,
        description = value.description,
    )

}
