/*
 * Koin definition that builds DtoVodGenreToRecommendationGenreImpl with no arguments and ignores
 * both the scope and the parameters.
 */
package com.zenrorio.feature.showcase.di

import com.zenrorio.serials.mapping.DtoVodGenreToRecommendationGenre
import com.zenrorio.serials.mapping.DtoVodGenreToRecommendationGenreImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DtoVodGenreToRecommendationGenreFactory : Function2<Scope, ParametersHolder, DtoVodGenreToRecommendationGenre> {
    /**
     * Its result is the dependency that ArrayItemToGenresMapperFactory pulls from the scope.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): DtoVodGenreToRecommendationGenre = DtoVodGenreToRecommendationGenreImpl(
    )
}
