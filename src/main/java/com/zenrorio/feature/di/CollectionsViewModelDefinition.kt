/*
 * Creates a CollectionsViewModel by pulling nine dependencies from a Koin scope in argument order
 * and handing them straight to the constructor. Internal visibility keeps the definition inside
 * this module.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.collections.CollectionsViewModel
import com.zenrorio.feature.drm.DrmInteractor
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

internal object CollectionsViewModelDefinition : (Scope, ParametersHolder) -> CollectionsViewModel {
    /**
     * The nine gets run left to right as Kotlin evaluates arguments, so ChannelsProvider is
     * resolved first and Logger last. A missing definition for any of these types makes get throw
     * before construction.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder) = CollectionsViewModel(
        scope.get<ChannelsProvider>(),
        scope.get<GetShowCaseUseCase>(),
        scope.get<EpisodeToEpisodeNameMapper>(),
        scope.get<UpdateMelneNiaUseCase>(),
        scope.get<StatisticSender>(),
        scope.get<PositionRowFirstItemToArrowNextMapper>(),
        scope.get<DrmInteractor>(),
        scope.get<ResourcesProvider>(),
        scope.get<Logger>()
    )
}
