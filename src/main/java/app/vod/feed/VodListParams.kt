/*
 * Parameters for a collection items request: a paging window, a collection id, and optional
 * filters and ordering, printed by toString under the label Params.
 */
package app.vod.feed

import app.time.ContentRepository
import com.zenrorio.vod.model.Pagination as Pagination2

data class VodListParams(
    val pagination: Pagination2,
    val collectionId: String,
    val filters: Map<String, Any?>?,
    val ordering: String?,
) : ContentRepository.Request {
    override fun toString(): String =
        "Params(pagination=$pagination, collectionId=$collectionId, filters=$filters, ordering=$ordering)"
}
