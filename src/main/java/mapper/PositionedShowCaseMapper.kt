package mapper

import com.zenrorio.showcase.model.PositionRow

class PositionedShowCaseMapper : PositionedRowMapper {
    /**
     * The item count is fixed at Int.MAX_VALUE, so the count never marks the end; lastPage does.
     */
    override fun convert(value: PositionedRowMapper.PositionedParam): PositionRow = with(value){
        PositionRow.GenreRow(
            id = title,
            vodItemCount = Int.MAX_VALUE,
            position = position,
            name = name,
            items = items,
            lastPage = isHasMore
        )
    }
}
