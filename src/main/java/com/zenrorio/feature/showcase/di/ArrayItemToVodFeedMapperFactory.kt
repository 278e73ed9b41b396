/*
 * Koin definition that builds ArrayItemToVodFeedMapperImpl around the VodItemToRecommendation
 * instance taken from the scope.
 */
package com.zenrorio.feature.showcase.di

import com.zenrorio.serials.mapping.ArrayItemToVodFeedMapper
import com.zenrorio.serials.mapping.ArrayItemToVodFeedMapperImpl
import com.zenrorio.showcase.mapping.VodItemToRecommendation

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ArrayItemToVodFeedMapperFactory : Function2<Scope, ParametersHolder, ArrayItemToVodFeedMapper> {
    /**
     * Resolving this mapper creates the VodItemToRecommendation singleton first if nothing has
     * requested it yet.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): ArrayItemToVodFeedMapper = ArrayItemToVodFeedMapperImpl(
	scope.get(VodItemToRecommendation::class, null, null)
    )
}
