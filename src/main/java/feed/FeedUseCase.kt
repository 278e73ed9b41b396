/*
 * Declares a content repository contract for feeds, with a request type pairing optional
 * pagination and the recommendation row to load.
 */
package feed

import app.melnenia.MelneNiaItem
import com.zenrorio.vod.model.Pagination
import app.rows2.Row
import app.time.ContentRepository

interface FeedUseCase: ContentRepository {
    data class FeedParams(
        val pagination: Pagination?,
        val feed: Row.SectionRow.RecommendationRow
    ) : ContentRepository.Request {
        override fun toString(): String = "Params(pagination=$pagination, feed=$feed)"
    }
}
