/*
 * Produces a HomeFragmentViewModel from nine scope dependencies. The channel provider and DRM
 * interactor are resolved into locals first, and the rest are resolved inline during argument
 * evaluation.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.home.HomeFragmentViewModel
import com.zenrorio.feature.home.mapper.PositionRowFirstItemToArrowNextMapper
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.feature.vod.serials.mapping.EpisodeToEpisodeNameMapper
import com.zenrorio.showcase.GetShowCaseUseCase
import com.zenrorio.showcase.melnenia.UpdateMelneNiaUseCase
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.util.Logger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HomeFragmentViewModelDefinition : (Scope, ParametersHolder) -> HomeFragmentViewModel {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): HomeFragmentViewModel {
        // ChannelsProvider is resolved first and DrmInteractor second, yet DrmInteractor is passed
        // first. Only the positional order of the constructor call decides which parameter each
        // value fills.
        val channelsProvider = scope.get<ChannelsProvider>()
        val drmInteractor = scope.get<DrmInteractor>()
        // The remaining seven gets run left to right, after both locals exist.
        return HomeFragmentViewModel(
            drmInteractor,
            channelsProvider,
            scope.get<GetShowCaseUseCase>(),
            scope.get<EpisodeToEpisodeNameMapper>(),
            scope.get<UpdateMelneNiaUseCase>(),
            scope.get<StatisticSender>(),
            scope.get<PositionRowFirstItemToArrowNextMapper>(),
            scope.get<ResourcesProvider>(),
            scope.get<Logger>()
        )
    }
}
