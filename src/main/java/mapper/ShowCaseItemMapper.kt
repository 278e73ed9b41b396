/*
 * Maps a banner row to a banner PositionRow.
 */
package mapper

import com.zenrorio.showcase.model.PositionRow
import com.zenrorio.showcase.model.PositionRowImpl
import com.zenrorio.showcase.recommendations.RecommendationImpl
import app.rows2.Row

class ShowCaseItemMapper : ShowCaseMapper {
    /**
     * Null items stay null instead of becoming an empty list; otherwise only RecommendationImpl
     * items are kept.
     */
    override fun map(value: Row.BannerRow): PositionRow = with(value){
        PositionRowImpl.BannerRow(
            id = id,
            position = position,
            name = name,
            content = items?.filterIsInstance<RecommendationImpl>()
        )
    }

}
