/*
 * Parameters for a feed request: a paging window, an optional feed id, VOD type names, filters and
 * ordering, all printed by toString under the label Params.
 */
package app.vod.feed

import app.time.ContentRepository
import com.zenrorio.vod.model.Pagination as Pagination2

data class VodFeedParams(
    val pagination: Pagination2,
    val feedId: String?,
    val vodTypes: List<String>,
    val filters: Map<String, Any?>?,
    val ordering: String?,
) : ContentRepository.Request {
    override fun toString(): String =
        "Params(pagination=$pagination, feedId=$feedId, vodTypes=$vodTypes, filters=$filters, ordering=$ordering)"
}
