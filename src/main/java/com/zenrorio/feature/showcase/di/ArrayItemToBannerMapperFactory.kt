/*
 * Koin definition that builds the ArrayItemToBannerMapper singleton, handing
 * ArrayItemToBannerMapperImpl the DTORecommendationsToRecommendation instance looked up from the
 * same scope.
 */
package com.zenrorio.feature.showcase.di

import com.zenrorio.serials.mapping.ArrayItemToBannerMapper
import com.zenrorio.serials.mapping.ArrayItemToBannerMapperImpl
import com.zenrorio.showcase.mapping.DTORecommendationsToRecommendation

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ArrayItemToBannerMapperFactory : Function2<Scope, ParametersHolder, ArrayItemToBannerMapper> {
    /**
     * Koin parameters are ignored; the lookup uses no qualifier, so the same mapper instance is
     * shared with the show-cases mapper.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): ArrayItemToBannerMapper = ArrayItemToBannerMapperImpl(
	scope.get(DTORecommendationsToRecommendation::class, null, null)
    )
}
