/*
 * Leanback ListRow that also carries a fixed position, optional pagination data and URL, and a
 * recommendation row type. This lets one object serve as a row, a positioned item and a paginated
 * source.
 */
package app.rows

import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import com.zenrorio.vod.model.Pagination as PaginationData
import app.paging.Paginated
import com.zenrorio.common.pagination.PaginationType
import app.rows2.PositionedItem
import com.zenrorio.showcase.constant.RecommendationRowType

/**
 * paginationType is the only var, so it can change after the row is built; the other values stay
 * fixed.
 */
data class HorizontalCardsPositionRow(
    val header: HeaderItem,
    val arrayObjectAdapter: ArrayObjectAdapter,
    override val position: Int,
    override val pagination: PaginationData? = null,
    override val paginationUrl: String? = null,
    override var paginationType: PaginationType? = null,
    override val recommendationRowType: RecommendationRowType? = null
) : ListRow(header, arrayObjectAdapter), RecommendationRow, PositionedItem, Paginated
