/*
 * Converts each kind of section row into its matching PositionRow variant, copying id, name and
 * position and filtering the items down to the type that variant holds.
 */
package mapper

import com.zenrorio.showcase.model.PositionRow
import com.zenrorio.showcase.model.PositionRowImpl
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.GenrePosition
import app.rows2.Row

/**
 * Keeps no state, so one instance gives the same result for the same row.
 */
class RowModelMapper : RowTypeMapper {
    /**
     * Recommendation rows keep every RecommendationImpl item along with their pagination URL and
     * pagination, while genre rows get itemsCount Int.MAX_VALUE and isLastPage true when
     * pagination is null, as in PositionedShowCaseMapper.
     */
    override fun map(value: Row.SectionRow):PositionRow = with(value){
        // Feed content and collection rows treat null items as empty, then keep only films or only
        // VOD collections; items of any other type are dropped.
        when(this){
            is Row.SectionRow.FeedRow.Content -> PositionRowImpl.VodRow(
                id = id,
                type = feedType,
                itemsCount = vodItemCount,
                position = position,
                name = name,
                content = items.orEmpty().filterIsInstance<RecommendationImpl.Film>(),
                metaCount = metaCount
            )
            is Row.SectionRow.FeedRow.Collection -> PositionRowImpl.VodCollectionRow(
                id = id,
                itemsCount = vodItemCount,
                position = position,
                name = name,
                content = items.orEmpty().filterIsInstance<RecommendationImpl.VodCollection>(),
                metaCount = metaCount
            )

            is Row.SectionRow.RecommendationRow -> PositionRowImpl.HomeRow(
                id = id,
                name = name,
                position = position,
                feedType = feedType,
                content = items.orEmpty().filterIsInstance<RecommendationImpl>(),
                paginationUrl = paginationUrl,
                pagination = pagination
            )

            is Row.SectionRow.GenreRow -> PositionRowImpl.GenreRow(
                id = id,
                itemsCount = Int.MAX_VALUE,
                position = position,
                name = name,
                content = items.filterIsInstance<GenrePosition>(),
                isLastPage = pagination?.isLastPage ?: true
            )
        }
    }
}
