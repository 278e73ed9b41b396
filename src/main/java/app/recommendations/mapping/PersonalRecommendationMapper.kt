/*
 * Converts a received array item into a paged list of personal recommendations. map only delegates
 * to toPersonalRecommendations. That method reads pagination from the item's meta and rebuilds
 * each data entry as a RecommendationImpl.PersonalRecommendations. It then wraps both in a
 * PaginationDataImpl.
 */
package app.recommendations.mapping

import app.content.MelneNiaResponse
import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.meta.MetaPagination
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.showcase.recommendations.model.DTOPersonalRecommendations
import com.zenrorio.vod.model.GridPagination
import com.zenrorio.vod.model.PaginationDataImpl

class PersonalRecommendationMapper : ItemMapper {
    override fun map(value: Item.ReceiveArrayItem<*>): MelneNiaResponse {
        return toPersonalRecommendations(value)
    }

    private fun toPersonalRecommendations(
        value: Item.ReceiveArrayItem<*>
    ): MelneNiaResponse {
        // A meta of any other type, or no meta, leaves the pagination null instead of failing.
        val meta = value.meta as? MetaPagination
        val paginationData = meta?.pagination
        // null entries are skipped
        val list = value.data.mapNotNull { recommendations ->
            (recommendations as? DTOPersonalRecommendations)?.run {
                // Entries that are not DTOPersonalRecommendations also drop out through the safe
                // cast. A missing poster URL becomes an empty string, and the id is read from the
                // nested vodMetadata relationship.
                RecommendationImpl.PersonalRecommendations(
                    position = position,
                    verticalPosterUrl = verticalPosterUrl ?: "",
                    id = relationships.vodMetadata.data.id,
                    monetizationLabel = monetizationLabel,
                    name = name,
                    vodType = vodType
                )
            }
        }
        // A null pagination passes through this cast, giving a result that holds the list but no
        // paging data.
        return PaginationDataImpl<Any>(paginationData as GridPagination?, list)
    }
}
