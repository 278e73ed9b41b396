/*
 * Creates the VOD player view model for Koin, filling each constructor argument by name from the
 * scope. The gateway is the only argument resolved with a parameter, and that parameter comes from
 * another lookup, so a MelneNiaServerEntityImpl must also be resolvable in the same scope.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.player.pages.vod.PlayerVodViewModel
import com.zenrorio.watch.proceed.MelneNiaServerEntityImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

@Suppress("FunctionName")
internal object PlayerVodViewModelDefinition : Function2<Scope, ParametersHolder, PlayerVodViewModel> {
    /**
     * Named arguments keep each lookup tied to its constructor slot even if the slots are
     * reordered, the incoming parameters are ignored, and the nested lookup runs before the
     * gateway lookup it feeds.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = PlayerVodViewModel(
        smokingUseCase = scope.get(),
        statisticSender = scope.get(),
        watchStatistic = scope.get(),
        watchingCountTimerStatistic = scope.get(),
        vodContentWatchedDurationCounter = scope.get(),
        ottSignalStatusHelper = scope.get(),
        statisticRepository = scope.get(),
        // the continue-watch gateway is resolved with the server's watch points from this scope
        melneNiaGateWay = scope.get { parametersOf(scope.get<MelneNiaServerEntityImpl>()) },
        settingsRepository = scope.get(),
        videoPlayerFactory = scope.get(),
        adsInteractorWrapper = scope.get(),
        logger = scope.get(),
    )
}
