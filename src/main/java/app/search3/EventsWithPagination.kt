/*
 * Bundles a list of arbitrary items with the paging data (pagination object, URL and type)
 * required by Paginated.
 */
package app.search3

import com.zenrorio.vod.model.Pagination as Pagination2
import app.paging.Paginated
import com.zenrorio.common.pagination.PaginationType

data class EventsWithPagination(
    override val pagination: Pagination2?,
    override val paginationUrl: String? = null,
    override var paginationType: PaginationType? = null,
    val list: List<Any>
) : Paginated
