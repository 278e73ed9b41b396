/*
 * Leanback list row for a VOD collection that also carries a position, pagination data and a
 * recommendation row type through the CardPositionRow, PositionRow and PaginationItem interfaces.
 */
package com.zenrorio.tools.helpers.model

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow

import com.zenrorio.common.pagination.PaginationItem
import com.zenrorio.common.pagination.PaginationType
import com.zenrorio.showcase.constant.RecommendationRowType
import com.zenrorio.showcase.model.PositionRow
import com.zenrorio.vod.model.Pagination

/**
 * Only paginationType is mutable; as a data-class property, changing it alters equals and
 * hashCode, which matters while the row is held in a hashed collection.
 */
data class VodCollectionPositionRow(
    val header: HeaderItem,
    val arrayObjectAdapter: ArrayObjectAdapter,
    override val position: Int,
    override val pagination: Pagination? = null,
    override val paginationUrl: String? = null,
    override var paginationType: PaginationType? = null,
    override val recommendationRowType: RecommendationRowType? = null
) : ListRow(
    header,
    arrayObjectAdapter
), CardPositionRow, PositionRow, PaginationItem
