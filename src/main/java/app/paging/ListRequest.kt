/*
 * Content repository whose requests are Params that carry an optional Pagination.
 */
package app.paging

import com.zenrorio.vod.model.Pagination
import app.time.ContentRepository

interface ListRequest : ContentRepository {
    data class Params(val pagination: Pagination?) : ContentRepository.Request
}
