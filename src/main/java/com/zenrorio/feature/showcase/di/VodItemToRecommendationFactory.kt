/*
 * Koin definition that builds VodItemToRecommendationImpl with no arguments and ignores the scope
 * and the passed parameters.
 */
package com.zenrorio.feature.showcase.di

import com.zenrorio.showcase.mapping.VodItemToRecommendation
import com.zenrorio.showcase.mapping.VodItemToRecommendationImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object VodItemToRecommendationFactory : Function2<Scope, ParametersHolder, VodItemToRecommendation> {
    /**
     * Its result is the dependency that ArrayItemToVodFeedMapperFactory looks up by type.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): VodItemToRecommendation = VodItemToRecommendationImpl(
    )
}
