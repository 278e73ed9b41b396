package app.recommendation.mapping

import com.zenrorio.showcase.recommendations.RecommendationImpl
import vod.VodItem

class IpVodMapper : IpVodMapping {
    override fun map(value: VodItem): RecommendationImpl.Film.IpVodImpl {
        return RecommendationImpl.Film.IpVodImpl(
            position = value.position,
            logoUri = value.logoUri ?: "",
            id = value.id,
            name = value.name,
            slug = value.slug,
            vodProperty = value.vodProperty
        )
    }
}
