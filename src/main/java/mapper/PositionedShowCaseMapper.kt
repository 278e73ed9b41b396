/*
 * Turns a PositionedParam into a genre PositionRow, keeping only GenrePosition items.
 */
package mapper

import com.zenrorio.showcase.model.PositionRow
import com.zenrorio.showcase.model.PositionRowImpl
import com.zenrorio.vod.model.GenrePosition

class PositionedShowCaseMapper : PositionedRowMapper {
    override fun map(value: PositionedRowMapper.PositionedParam): PositionRow = with(value){
        // The item count is fixed at Int.MAX_VALUE, and isLastPage comes from isHasMore, which is
        // already true when pagination is missing.
        PositionRowImpl.GenreRow(
            id = title,
            itemsCount = Int.MAX_VALUE,
            position = position,
            name = name,
            content = items.filterIsInstance<GenrePosition>(),
            isLastPage = isHasMore
        )
    }
}
