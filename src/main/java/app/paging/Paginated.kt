package app.paging

import com.zenrorio.common.pagination.PaginationType
import com.zenrorio.vod.model.Pagination

/**
 * A row that can load its next page: the page it holds, the address of the next one and, where the
 * rows of a screen page differently, the kind of paging.
 */
interface Paginated {
    val pagination: Pagination?
    val paginationUrl: String?
    val paginationType: PaginationType?
}
