/*
 * Koin definition that builds ArrayItemToRecommendationShowCasesMapperImpl, passing it the
 * DTORecommendationsToRecommendation instance taken from the scope; any parameters given to the
 * definition are ignored.
 */
package com.zenrorio.feature.showcase.di

import com.zenrorio.serials.mapping.ArrayItemToRecommendationShowCasesMapper
import com.zenrorio.serials.mapping.ArrayItemToRecommendationShowCasesMapperImpl
import com.zenrorio.showcase.mapping.DTORecommendationsToRecommendation

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ArrayItemToRecommendationShowCasesMapperFactory : Function2<Scope, ParametersHolder, ArrayItemToRecommendationShowCasesMapper> {
    /**
     * Uses the same unqualified DTORecommendationsToRecommendation binding as the banner mapper,
     * so both mappers hold one shared instance once the singleton exists.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): ArrayItemToRecommendationShowCasesMapper = ArrayItemToRecommendationShowCasesMapperImpl(
	scope.get(DTORecommendationsToRecommendation::class, null, null)
    )
}
