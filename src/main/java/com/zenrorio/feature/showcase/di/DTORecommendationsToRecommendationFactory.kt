/*
 * Koin definition that answers requests for DTORecommendationsToRecommendation with
 * DTORecommendationsToBannerImpl, which is built around the DtoRecoRelationToRecomRelation
 * instance from the scope.
 */
package com.zenrorio.feature.showcase.di

import com.zenrorio.showcase.mapping.DTORecommendationsToBannerImpl
import com.zenrorio.showcase.mapping.DTORecommendationsToRecommendation
import com.zenrorio.showcase.mapping.DtoRecoRelationToRecomRelation

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DTORecommendationsToRecommendationFactory : Function2<Scope, ParametersHolder, DTORecommendationsToRecommendation> {
    /**
     * The returned implementation is DTORecommendationsToBannerImpl, so the banner and show-cases
     * mappers that depend on this type both receive it.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): DTORecommendationsToRecommendation = DTORecommendationsToBannerImpl(
	scope.get(DtoRecoRelationToRecomRelation::class, null, null)
    )
}
