/*
 * Converts one received DTO array into paginated domain recommendations. It pulls the grid
 * pagination out of the metadata and maps each non-null DTO to a PersonalRecommendations.
 */
package com.zenrorio.showcase.recommendations.mapping

import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.meta.MetaPagination
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.showcase.recommendations.model.DTOPersonalRecommendations
import com.zenrorio.vod.model.GridPagination
import com.zenrorio.vod.model.PaginationData
import com.zenrorio.vod.model.PaginationDataImpl

class DTOPersonalRecommendationToPersonalRecommendationsMapperImpl :
    DTOPersonalRecommendationToPersonalRecommendationsMapper {
    override fun map(value: Item.ReceiveArrayItem<DTOPersonalRecommendations>): PaginationData<RecommendationImpl.PersonalRecommendations> {
        // Pagination is null when meta is absent or is not a MetaPagination.
        val pagination = (value.meta as? MetaPagination)?.pagination as GridPagination?
        return PaginationDataImpl(
            pagination = pagination,
            data = value.data.mapNotNull {
                it?.run {
                    RecommendationImpl.PersonalRecommendations(
                        position = position,
                        verticalPosterUrl = verticalPosterUrl.orEmpty(),
                        id = relationships.vodMetadata.data.id,
                        name = name,
                        monetizationLabel = monetizationLabel,
                        vodType = vodType
                    )
                }

            }
        )
    }
}
