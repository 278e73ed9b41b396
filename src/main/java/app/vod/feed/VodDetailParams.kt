/*
 * Request parameters that pair a paging window with a metadata id; toString prints them under the
 * label Params.
 */
package app.vod.feed

import app.time.ContentRepository
import com.zenrorio.vod.model.Pagination as Pagination2

data class VodDetailParams(
    val pagination: Pagination2,
    val metadataId: String
) : ContentRepository.Request {
    override fun toString(): String =
        "Params(pagination=$pagination, metadataId=$metadataId)"
}
