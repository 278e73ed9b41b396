/*
 * Builds FragmentMoreInfoEpgViewModel as a Koin definition function from eight scope-resolved
 * collaborators: show lookup, channel and EPG providers, blackout and player-button validators,
 * settings, signal status and logging. Each dependency is fetched into a local before the
 * constructor call, so a missing binding fails during resolution, before any view model exists.
 */
package com.zenrorio.feature.di

import com.zenrorio.blackout.tv.BlackoutStateValidator
import com.zenrorio.blackout.tv.TvPlayerButtonsStateValidator
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.moreinfo.pages.tv.FragmentMoreInfoEpgViewModel
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.feature.tvguide.providers.epg.IEpgProvider
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.shows.ShowUseCase
import com.zenrorio.util.Logger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FragmentMoreInfoEpgViewModelFactory : (Scope, ParametersHolder) -> FragmentMoreInfoEpgViewModel {

    override fun invoke(scope: Scope, it: ParametersHolder): FragmentMoreInfoEpgViewModel {
        // Dependencies are resolved in this order before construction
        val showUseCase: ShowUseCase = scope.get(ShowUseCase::class)
        val ottSignalStatusHelper: OttSignalStatusHelper = scope.get(OttSignalStatusHelper::class)
        val settingsRepository: SettingsRepository = scope.get(SettingsRepository::class)
        val channelsProvider: ChannelsProvider = scope.get(ChannelsProvider::class)
        val buttonsStateValidator: TvPlayerButtonsStateValidator = scope.get(TvPlayerButtonsStateValidator::class)
        val blackoutStateValidator: BlackoutStateValidator = scope.get(BlackoutStateValidator::class)
        val epgProvider: IEpgProvider = scope.get(IEpgProvider::class)
        val logger: Logger = scope.get(Logger::class)
        // Argument order follows the constructor, not the resolution order: settingsRepository
        // goes first, showUseCase second and ottSignalStatusHelper fifth.
        return FragmentMoreInfoEpgViewModel(
            settingsRepository,
            showUseCase,
            channelsProvider,
            buttonsStateValidator,
            ottSignalStatusHelper,
            blackoutStateValidator,
            epgProvider,
            logger)
    }

}
