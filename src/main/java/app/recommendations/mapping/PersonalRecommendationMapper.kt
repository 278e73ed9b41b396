package app.recommendations.mapping

import app.melnenia.MelneNiaItem
import app.showcase.MelneNiaResponse
import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.meta.MetaPagination
import com.zenrorio.showcase.recommendations.RecommendationImpl

class PersonalRecommendationMapper : ItemMapper {
    override fun map(value: Item.ReceiveArrayItem<*>): MelneNiaResponse {
        return toPersonalRecommendations(value)
    }

    private fun toPersonalRecommendations(
        value: Item.ReceiveArrayItem<*>
    ): MelneNiaResponse {
        // Meta of any other type leaves pagination null instead of failing the mapping.
        val meta = value.meta as? MetaPagination
        val paginationData = meta?.pagination
        // null entries are skipped
        val list = value.data.mapNotNull { recommendations ->
            recommendations?.run {
                // A missing vertical poster becomes an empty string, so the result never holds a
                // null URL.
                RecommendationImpl.PersonalRecommendations(
                    position = recommendations.position,
                    posterUrl = verticalPosterUrl ?: "",
                    metadataId = recommendations.relationships.metadata.data.id,
                    monetizationLabel = monetizationLabel,
                    name = recommendations.name,
                    vodType = vodType
                )
            }
        }
        // Pagination may be null here, and the list may be empty if every entry was null.
        return MelneNiaItem(paginationData, list)
    }
}
