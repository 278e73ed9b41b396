package app.rows

import androidx.leanback.widget.D_2
import androidx.leanback.widget.b_2
import androidx.leanback.widget.v_2
import app.pagination.PaginationData
import app.paging.Paginated
import app.paging.PaginationType
import app.rows2.PositionedItem
import com.zenrorio.showcase.constant.RecommendationRowType

/**
 * Data class, so equals and hashCode cover every field, including the mutable paginationType;
 * changing it alters equality of a row already stored in a hashed collection.
 */
data class HorizontalCardsPositionRow(
    val header: v_2,
    val arrayObjectAdapter: b_2,
    override val position: Int,
    override val pagination: PaginationData? = null,
    override val paginationUrl: String? = null,
    override var paginationType: PaginationType? = null,
    override val recommendationRowType: RecommendationRowType? = null
) : D_2(header, arrayObjectAdapter), RecommendationRow, PositionedItem, Paginated
