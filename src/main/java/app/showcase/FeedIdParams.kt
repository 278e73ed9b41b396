/*
 * A request that carries a feed id and its pagination, and whose toString labels it Params.
 */
package app.showcase

import com.zenrorio.vod.model.Pagination
import app.time.ContentRepository

data class FeedIdParams(
    val feedId: String,
    val pagination: Pagination
) : ContentRepository.Request {
    override fun toString(): String = "Params(feedId=$feedId, pagination=$pagination)"
}
