/*
 * Models the rows of a leanback search results screen as a closed set of ListRow types, one per
 * kind of result. Each row holds a header and an item adapter for leanback to render. It also
 * holds a position and pagination data, which a paging caller can use to fetch more items for that
 * row. Because the set is sealed, a when over SearchRow can be exhaustive.
 */
package app.search4

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import app.paging.Paginated
import com.zenrorio.common.pagination.PaginationType
import com.zenrorio.vod.model.Pagination as Pagination2
import app.rows2.PositionedItem

/**
 * Header and adapter go straight to ListRow. The subtypes differ only in their type and in the
 * default for paginationType.
 */
sealed class SearchRow(header: HeaderItem, arrayObjectAdapter: ArrayObjectAdapter) : ListRow(header, arrayObjectAdapter), PositionedItem, Paginated {

    /**
     * As a data class, equals and hashCode cover all six constructor values, including the mutable
     * paginationType. Setting it after the row is in a hash-based collection changes the row's
     * hash.
     */
    data class SearchCatchupRow(
        private val header: HeaderItem,
        private val arrayObjectAdapter: ArrayObjectAdapter,
        override val position: Int,
        override val pagination: Pagination2?,
        override val paginationUrl: String?,
        override var paginationType: PaginationType? = null
    ) : SearchRow(header, arrayObjectAdapter)

    data class SearchChannelRow(
        private val header: HeaderItem,
        private val arrayObjectAdapter: ArrayObjectAdapter,
        override val position: Int,
        override val pagination: Pagination2?,
        override val paginationUrl: String?,
        override var paginationType: PaginationType? = null
    ) : SearchRow(header, arrayObjectAdapter)

    data class SearchEpgRow(
        private val header: HeaderItem,
        private val arrayObjectAdapter: ArrayObjectAdapter,
        override val position: Int,
        override val pagination: Pagination2?,
        override val paginationUrl: String?,
        override var paginationType: PaginationType? = null
    ) : SearchRow(header, arrayObjectAdapter)

    /**
     * The only subtype whose paginationType defaults to PERSONS rather than null.
     */
    data class SearchPersonRow(
        private val header: HeaderItem,
        private val arrayObjectAdapter: ArrayObjectAdapter,
        override val position: Int,
        override val pagination: Pagination2?,
        override val paginationUrl: String?,
        override var paginationType: PaginationType? = PaginationType.PERSONS
    ) : SearchRow(header, arrayObjectAdapter)

    data class SearchVodRow(
        private val header: HeaderItem,
        private val arrayObjectAdapter: ArrayObjectAdapter,
        override val position: Int,
        override val pagination: Pagination2?,
        override val paginationUrl: String?,
        override var paginationType: PaginationType? = null
    ) : SearchRow(header, arrayObjectAdapter)
}
