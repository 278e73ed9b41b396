/*
 * ListRow that combines a position, paging data and a recommendation row type by implementing
 * RecommendationRow, PositionedItem and Paginated. Only paginationType is a var, so it can change
 * after construction; because it is part of the data-class constructor, changing it also changes
 * the row's equals and hashCode results.
 */
package app.rows

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ArrayObjectAdapter
import com.zenrorio.vod.model.Pagination
import app.paging.Paginated
import com.zenrorio.common.pagination.PaginationType
import app.rows2.PositionedItem
import com.zenrorio.showcase.constant.RecommendationRowType

data class VodCollectionPositionRow(
    private val header: HeaderItem,
    private val arrayObjectAdapter: ArrayObjectAdapter,
    override val position: Int,
    override val pagination: Pagination? = null,
    override val paginationUrl: String? = null,
    override var paginationType: PaginationType? = null,
    override val recommendationRowType: RecommendationRowType? = null
) : ListRow(header, arrayObjectAdapter), RecommendationRow, PositionedItem, Paginated
