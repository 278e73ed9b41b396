/*
 * Declares the mapping contract that turns a bundle of feed name, list position and programme into
 * a catch-up recommendation.
 */
package app.recommendation.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.tv.programs.DTOProgram

interface CatchupMapping : Mapper<CatchupMapping.Param, RecommendationImpl.Film.Catchup> {
    data class Param(
        val feed: String,
        val position: Int,
        val program: DTOProgram
    )
}
