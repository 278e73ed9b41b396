/*
 * Converts a VOD catalogue item into an IP VOD recommendation film by copying its fields one to
 * one.
 */
package app.recommendation.mapping

import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.vod.model.VodItem

class IpVodMapper : IpVodMapping {
    override fun map(value: VodItem): RecommendationImpl.Film.IpVodImpl {
        // A missing vertical poster becomes an empty string, so the result's poster URL is never
        // null.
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
