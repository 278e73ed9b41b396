/*
 * Koin definition that builds ArrayItemToGenresMapperImpl around the
 * DtoVodGenreToRecommendationGenre instance resolved from the calling scope.
 */
package com.zenrorio.feature.showcase.di

import com.zenrorio.serials.mapping.ArrayItemToGenresMapper
import com.zenrorio.serials.mapping.ArrayItemToGenresMapperImpl
import com.zenrorio.serials.mapping.DtoVodGenreToRecommendationGenre

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ArrayItemToGenresMapperFactory : Function2<Scope, ParametersHolder, ArrayItemToGenresMapper> {
    /**
     * The lookup has no qualifier or parameters, so it receives the single genre mapper registered
     * in the show-case module, created on demand if needed.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): ArrayItemToGenresMapper = ArrayItemToGenresMapperImpl(
	scope.get(DtoVodGenreToRecommendationGenre::class, null, null)
    )
}
