/*
 * Koin definition that builds DTOPersonalRecommendationToPersonalRecommendationsMapperImpl with no
 * constructor arguments and never reads the scope or the passed parameters.
 */
package com.zenrorio.feature.showcase.di

import com.zenrorio.showcase.recommendations.mapping.DTOPersonalRecommendationToPersonalRecommendationsMapper
import com.zenrorio.showcase.recommendations.mapping.DTOPersonalRecommendationToPersonalRecommendationsMapperImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DTOPersonalRecommendationToPersonalRecommendationsMapperFactory : Function2<Scope, ParametersHolder, DTOPersonalRecommendationToPersonalRecommendationsMapper> {
    /**
     * Because nothing is resolved here, this definition cannot fail on a missing binding and may
     * be created in any order relative to the others.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): DTOPersonalRecommendationToPersonalRecommendationsMapper = DTOPersonalRecommendationToPersonalRecommendationsMapperImpl(
    )
}
