/*
 * Turns a parameter bundle into a catch-up recommendation, copying its position and programme and
 * setting relationships to null.
 */
package app.recommendation.mapping

import com.zenrorio.showcase.recommendations.RecommendationImpl

class CatchupMapper : CatchupMapping {
    override fun map(value: CatchupMapping.Param): RecommendationImpl.Film.Catchup {
        return RecommendationImpl.Film.Catchup(
            position = value.position,
            relationships = null,
            epgEvent = value.program
        )
    }
}
