/*
 * Declares a mapper that turns a genre row paired with its positioned row into a PositionRow,
 * taking items from the genre row and identity from the positioned row.
 */
package mapper

import com.zenrorio.showcase.model.PositionRow
import com.zenrorio.showcase.model.PositionRowImpl
import app.rows2.Row
import app.rows2.Row2
import com.zenrorio.common.Mapper

interface PositionedRowMapper : Mapper<PositionedRowMapper.PositionedParam, PositionRow> {
    data class PositionedParam(private val showCase: Row.SectionRow.GenreRow,
                               private val positionRowImpl: PositionRowImpl
    ) : Row2{
        /**
         * Holds the pagination's isLastPage value, or true when the genre row has no pagination.
         */
        val isHasMore = showCase.pagination?.isLastPage ?: true
        override val items get() = showCase.items
        /**
         * title is the positioned row's id.
         */
        val title get() = positionRowImpl.id
        override val name get() = positionRowImpl.name
        override val position get() = positionRowImpl.position
    }
}
