/*
 * Copies a VodItem's fields into an IP VOD film recommendation.
 */
package com.zenrorio.showcase.mapping

import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.VodItem

class VodItemToRecommendationImpl: VodItemToRecommendation {

    override fun map(value: VodItem): RecommendationImpl.Film.IpVodImpl {
        // A missing vertical poster becomes an empty string, so posterUrl is never null, and title
        // takes the item's name.
        return RecommendationImpl.Film.IpVodImpl(
            position = value.position,
            posterUrl = value.verticalPosterUrl ?: "",
            metadataId = value.metadataId,
            title = value.name,
            monetizationLabel = value.monetizationLabel,
            vodType = value.vodType
        )
    }
}
