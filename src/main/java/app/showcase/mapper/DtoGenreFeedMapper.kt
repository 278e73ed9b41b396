/*
 * Turns a received array of genre DTOs into a single genre row. Null entries are dropped, and each
 * genre goes through the injected genre mapper. Pagination is taken from the meta only when that
 * meta is a MetaPagination; otherwise it stays null.
 */
package app.showcase.mapper

import app.rows2.Row
import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.meta.MetaPagination
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.DTOVodGenres

internal class DtoGenreFeedMapper(
    private val dtoVodGenreToRecommendationGenre: GenreMapper,
) : GenreFeedMapper {

    override fun map(value: Item.ReceiveArrayItem<*>): Row.SectionRow.GenreRow {
        val response: List<RecommendationImpl.Genre> = (value.data.filterNotNull() as List<DTOVodGenres>)
            .map { genre -> dtoVodGenreToRecommendationGenre(genre) }

        return Row.SectionRow.GenreRow(
            items = response,
            pagination = (value.meta as? MetaPagination)
                ?.pagination,
        )
    }
}
