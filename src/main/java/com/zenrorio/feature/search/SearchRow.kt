/*
 * Models the rows of a Leanback search results screen as five variants of a sealed ListRow. Each
 * row holds a header, an adapter of items, its position and pagination data for loading more
 * items. The variants have the same fields and differ only in type and in their default
 * paginationType. paginationType is a var, so callers can change it after the row is built.
 */
package com.zenrorio.feature.search

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import com.zenrorio.common.pagination.PaginationItem
import com.zenrorio.common.pagination.PaginationType
import com.zenrorio.showcase.model.PositionRow
import com.zenrorio.vod.model.Pagination

/**
 * Passes header and adapter to ListRow, so Leanback draws every variant the same way; the subclass
 * type is what tells rows apart.
 */
sealed class SearchRow(header: HeaderItem, arrayObjectAdapter: ArrayObjectAdapter) :
    ListRow(header, arrayObjectAdapter), PositionRow, PaginationItem {

    /**
     * As a data class, equality compares all six constructor values, including the adapter and the
     * mutable paginationType.
     */
    data class SearchVodRow(
        val header: HeaderItem,
        val arrayObjectAdapter: ArrayObjectAdapter,
        override val position: Int,
        override val pagination: Pagination?,
        override val paginationUrl: String?,
        override var paginationType: PaginationType? = null
    ) :
        SearchRow(header, arrayObjectAdapter)

    /**
     * Only variant whose paginationType defaults to PERSONS; the others start at null unless the
     * caller passes one.
     */
    data class SearchPersonRow(
        val header: HeaderItem,
        val arrayObjectAdapter: ArrayObjectAdapter,
        override val position: Int,
        override val pagination: Pagination?,
        override val paginationUrl: String?,
        override var paginationType: PaginationType? = PaginationType.PERSONS
    ) :
        SearchRow(header, arrayObjectAdapter)

    /**
     * Same fields as SearchVodRow; only the type differs.
     */
    data class SearchChannelRow(
        val header: HeaderItem,
        val arrayObjectAdapter: ArrayObjectAdapter,
        override val position: Int,
        override val pagination: Pagination?,
        override val paginationUrl: String?,
        override var paginationType: PaginationType? = null
    ) :
        SearchRow(header, arrayObjectAdapter)

    data class SearchCatchupRow(
        val header: HeaderItem,
        val arrayObjectAdapter: ArrayObjectAdapter,
        override val position: Int,
        override val pagination: Pagination?,
        override val paginationUrl: String?,
        override var paginationType: PaginationType? = null
    ) :
        SearchRow(header, arrayObjectAdapter)

    /**
     * Same fields as SearchVodRow; only the type differs.
     */
    data class SearchEpgRow(
        val header: HeaderItem,
        val arrayObjectAdapter: ArrayObjectAdapter,
        override val position: Int,
        override val pagination: Pagination?,
        override val paginationUrl: String?,
        override var paginationType: PaginationType? = null
    ) :
        SearchRow(header, arrayObjectAdapter)
}
