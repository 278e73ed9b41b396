/*
 * Declares the mapper contract from a recommendation Param to an optional Banner. Every sealed
 * Param variant carries the recommendation DTO. Program and Promotion also carry the extra object
 * that a banner of that kind is built from.
 */
package com.zenrorio.showcase.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.showcase.model.DTOPromotion
import com.zenrorio.showcase.model.DTORecommendations
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.tv.programs.DTOProgram

interface DTORecommendationsToRecommendation :
    Mapper<DTORecommendationsToRecommendation.Param, RecommendationImpl.Banner?> {
    sealed class Param {
        abstract val recommendations: DTORecommendations

        data class Program(
            override val recommendations: DTORecommendations,
            val program: DTOProgram
        ) : Param()

        data class Promotion(
            override val recommendations: DTORecommendations,
            val promotion: DTOPromotion
        ) : Param()

        data class Other(override val recommendations: DTORecommendations) : Param()
    }
}
