/*
 * Builds a KidsFragmentViewModel from a Koin scope, using the same nine dependency types as the
 * home screen definition. Seven are resolved into locals, and ResourcesProvider and Logger are
 * resolved inline as the last two arguments.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.home.mapper.PositionRowFirstItemToArrowNextMapper
import com.zenrorio.feature.kids.KidsFragmentViewModel
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.feature.vod.serials.mapping.EpisodeToEpisodeNameMapper
import com.zenrorio.showcase.GetShowCaseUseCase
import com.zenrorio.showcase.melnenia.UpdateMelneNiaUseCase
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.util.Logger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KidsFragmentViewModelDefinition : (Scope, ParametersHolder) -> KidsFragmentViewModel {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): KidsFragmentViewModel {
        // Locals resolve top to bottom, from ChannelsProvider to DrmInteractor. A missing
        // definition makes get throw before the view model exists.
        val channelsProvider = scope.get<ChannelsProvider>()
        val getShowCaseUseCase = scope.get<GetShowCaseUseCase>()
        val episodeToEpisodeNameMapper = scope.get<EpisodeToEpisodeNameMapper>()
        val updateMelneNiaUseCase = scope.get<UpdateMelneNiaUseCase>()
        val statisticSender = scope.get<StatisticSender>()
        val positionRowFirstItemToArrowNextMapper = scope.get<PositionRowFirstItemToArrowNextMapper>()
        val drmInteractor = scope.get<DrmInteractor>()
        // DrmInteractor is the last of the locals to be looked up but goes first in the argument
        // list. The two inline gets run only after every local is resolved.
        return KidsFragmentViewModel(
            drmInteractor,
            channelsProvider,
            getShowCaseUseCase,
            episodeToEpisodeNameMapper,
            updateMelneNiaUseCase,
            statisticSender,
            positionRowFirstItemToArrowNextMapper,
            scope.get<ResourcesProvider>(),
            scope.get<Logger>()
        )
    }
}
