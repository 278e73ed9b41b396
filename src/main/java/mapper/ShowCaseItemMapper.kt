package mapper

import com.zenrorio.showcase.model.PositionRow
import app.rows2.Row

class ShowCaseItemMapper : ShowCaseMapper {
    /**
     * Copies id, position, name and items straight across.
     */
    override fun convert(value: Row.BannerRow): PositionRow = with(value){
        PositionRow.BannerRow(
            id = id,
            position = position,
            name = name,
            items = items
        )
    }

}
