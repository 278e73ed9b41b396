/*
 * Declares the contract for turning a banner source into a banner, where a null result means no
 * banner could be built from that source.
 */
package app.recommendation.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.showcase.model.DTOPromotion
import com.zenrorio.showcase.model.DTORecommendations
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.tv.programs.DTOProgram

interface BannerMapper : Mapper<BannerMapper.BannerSource, RecommendationImpl.Banner?> {
    /**
     * Every source carries the recommendation; Program and Promotion also carry an already
     * resolved program or promotion, while Other leaves the banner kind to the recommendation's
     * own type.
     */
    sealed class BannerSource {
        abstract val recommendations: DTORecommendations

        data class Other(
            override val recommendations: DTORecommendations
        ) : BannerSource()

        data class Program(
            override val recommendations: DTORecommendations,
            val program: DTOProgram
        ) : BannerSource()

        data class Promotion(
            override val recommendations: DTORecommendations,
            val promotion: DTOPromotion
        ) : BannerSource()
    }
}
