/*
 * Builds EpisodeToEpisodeNameMapperImpl with a ResourcesProvider taken from the Koin scope.
 * MelneNiaItemClickedFactory resolves this same interface type from the scope.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.vod.serials.mapping.EpisodeToEpisodeNameMapper
import com.zenrorio.feature.vod.serials.mapping.EpisodeToEpisodeNameMapperImpl
import com.zenrorio.tools.helpers.ResourcesProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object EpisodeToEpisodeNameMapperFactory : (Scope, ParametersHolder) -> EpisodeToEpisodeNameMapper {
    /**
     * Resolution happens on every invoke, and the ParametersHolder is never read.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): EpisodeToEpisodeNameMapper = EpisodeToEpisodeNameMapperImpl(scope.get<ResourcesProvider>())
}
