/*
 * Assembles MelneNiaItemClickedImpl from six collaborators resolved by type from the Koin scope:
 * GetActionsUseCase, DrmInteractor, EpisodeToEpisodeNameMapper, AdsInteractorWrapper,
 * ResourcesProvider and Logger. The call parameters play no part.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.grid.clicks.MelneNiaItemClicked
import com.zenrorio.feature.grid.clicks.MelneNiaItemClickedImpl
import com.zenrorio.feature.player.ads.AdsInteractorWrapper
import com.zenrorio.feature.vod.serials.mapping.EpisodeToEpisodeNameMapper
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.util.Logger
import com.zenrorio.vod.actions.GetActionsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MelneNiaItemClickedFactory : (Scope, ParametersHolder) -> MelneNiaItemClicked {
    /**
     * The get calls are evaluated in the written order, and the first missing definition aborts
     * construction. Named arguments keep each dependency bound to its parameter even if the lines
     * are reordered.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): MelneNiaItemClicked = MelneNiaItemClickedImpl(
        getActionsUseCase = scope.get<GetActionsUseCase>(),
        drmInteractor = scope.get<DrmInteractor>(),
        episodeToEpisodeNameMapper = scope.get<EpisodeToEpisodeNameMapper>(),
        adsInteractorWrapper = scope.get<AdsInteractorWrapper>(),
        resourcesProvider = scope.get<ResourcesProvider>(),
        logger = scope.get<Logger>(),
    )
}
