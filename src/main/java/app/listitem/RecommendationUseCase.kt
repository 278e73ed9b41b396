/*
 * Declares the recommendation content source as a ContentRepository whose request names one
 * recommendation row and an optional pagination.
 */
package app.listitem

import com.zenrorio.vod.model.Pagination as Pagination2
import app.rows2.Row
import app.time.ContentRepository

interface RecommendationUseCase : ContentRepository {

    data class Params(
        val pagination: Pagination2?,
        val feed: Row.SectionRow.RecommendationRow
    ) : ContentRepository.Request
}
