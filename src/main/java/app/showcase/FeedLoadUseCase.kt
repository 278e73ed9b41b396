/*
 * Declares a content repository for loading feeds, plus its request: an optional pagination and
 * the recommendation row being paged.
 */
package app.showcase

import com.zenrorio.vod.model.Pagination
import app.rows2.Row
import app.time.ContentRepository

interface FeedLoadUseCase : ContentRepository {

    data class PagedFeedParams(
        val pagination: Pagination? = null,
        val feed: Row.SectionRow.RecommendationRow
    ) : ContentRepository.Request {
        override fun toString(): String = "Params(pagination=$pagination, feed=$feed)"
    }
}
