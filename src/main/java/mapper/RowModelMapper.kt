package mapper

import com.zenrorio.showcase.model.PositionRow
import app.rows2.Row

class RowModelMapper : RowTypeMapper {
    /**
     * The when is exhaustive over SectionRow; a new subtype fails compilation here until it gets a
     * branch.
     */
    override fun convert(value: Row.SectionRow):PositionRow = with(value){
        // Null item lists become empty lists, except for genre rows, whose items pass through
        // unchanged.
        when(value){
            is Row.SectionRow.FeedRow.ContentRow -> PositionRow.VodRow(
                id = id,
                feedType = feedType,
                vodItemCount = vodItemCount,
                position = position,
                name = name,
                items = items.orEmpty(),
                metaCount = metaCount
            )
            is Row.SectionRow.FeedRow.CollectionRow -> PositionRow.VodCollectionRow(
                id = id,
                vodItemCount = vodItemCount,
                position = position,
                name = name,
                items = items.orEmpty(),
                metaCount = metaCount
            )

            is Row.SectionRow.RecommendationRow -> PositionRow.HomeRow(
                id = id,
                name = name,
                position = position,
                recType = feedType,
                items = items.orEmpty(),
                paginationUrl = paginationUrl,
                lastPageAdd = pagination
            )

            is Row.SectionRow.GenreRow -> PositionRow.GenreRow(
                id = id,
                vodItemCount = Int.MAX_VALUE,
                position = position,
                name = name,
                items = items,
                lastPage = value.pagination?.isLastPage ?: true
            )
        }
    }
}
