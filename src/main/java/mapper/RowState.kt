/*
 * Models a loaded set of rows as either non-empty rows or empty, and both carry optional
 * pagination.
 */
package mapper

import com.zenrorio.vod.model.Pagination as Pagination2
import com.zenrorio.showcase.model.PositionRow

sealed class RowState{
    abstract val pagination: Pagination2?

    data class NotEmpty(val rows: List<PositionRow>, override val pagination: Pagination2?): RowState()
    data class Empty(override val pagination: Pagination2?): RowState()
}
