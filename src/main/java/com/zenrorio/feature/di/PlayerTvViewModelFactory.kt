/*
 * Builds PlayerTvViewModel as a Koin definition function from eighteen scope-resolved
 * collaborators. They cover channel and EPG data, statistics, playback (player factory, DRM and
 * ads), button labelling, blackout and button-state validation, favorites, resources and logging.
 * Each is fetched into a local first and then passed by position, so position is the only link
 * between a local and its constructor slot. A missing binding makes scope.get throw before the
 * view model is created.
 */
package com.zenrorio.feature.di

import com.zenrorio.blackout.tv.BlackoutStateValidator
import com.zenrorio.blackout.tv.TvPlayerButtonsStateValidator
import com.zenrorio.channels.favorites.AddChannelToFavoritesInteractor
import com.zenrorio.channels.favorites.RemoveFromFavoritesInteractor
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.player.VideoPlayerFactory
import com.zenrorio.feature.player.ads.AdsInteractorWrapper
import com.zenrorio.feature.player.pages.tv.PlayerTvViewModel
import com.zenrorio.feature.statistic.StatisticRepository
import com.zenrorio.feature.statistic.pages.tv.IpTvPlayerStatisticsManager
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.feature.tvguide.providers.channel.FavoriteChannelsProvider
import com.zenrorio.feature.tvguide.providers.epg.IEpgProvider
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.util.Logger
import com.zenrorio.vod.actions.mapping.ActionButtonNameMerger
import com.zenrorio.vod.actions.mapping.LocalBtnNameMerger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PlayerTvViewModelFactory : (Scope, ParametersHolder) -> PlayerTvViewModel {

    override fun invoke(scope: Scope, it: ParametersHolder): PlayerTvViewModel {
        // Dependencies are resolved in this order before construction
        val ottSignalStatusHelper: OttSignalStatusHelper = scope.get(OttSignalStatusHelper::class)
        val channelsProvider: ChannelsProvider = scope.get(ChannelsProvider::class)
        val epgProvider: IEpgProvider = scope.get(IEpgProvider::class)
        // Statistics use two separate bindings: the repository and the player statistics manager.
        // They are passed side by side in the fourth and fifth slots.
        val statisticRepository: StatisticRepository = scope.get(StatisticRepository::class)
        val statisticsManager: IpTvPlayerStatisticsManager = scope.get(IpTvPlayerStatisticsManager::class)
        val buttonsStateValidator: TvPlayerButtonsStateValidator = scope.get(TvPlayerButtonsStateValidator::class)
        val settingsRepository: SettingsRepository = scope.get(SettingsRepository::class)
        val blackoutStateValidator: BlackoutStateValidator = scope.get(BlackoutStateValidator::class)
        val videoPlayerFactory: VideoPlayerFactory = scope.get(VideoPlayerFactory::class)
        val drmInteractor: DrmInteractor = scope.get(DrmInteractor::class)
        // The two name mergers are distinct types resolved independently, so each needs its own
        // binding. They are passed next to each other in the eleventh and twelfth slots.
        val actionButtonNameMerger: ActionButtonNameMerger = scope.get(ActionButtonNameMerger::class)
        val localBtnNameMerger: LocalBtnNameMerger = scope.get(LocalBtnNameMerger::class)
        // Adding and removing favorites are separate interactors. FavoriteChannelsProvider below
        // is resolved apart from them and goes into the sixteenth slot.
        val addToFavoritesInteractor: AddChannelToFavoritesInteractor = scope.get(AddChannelToFavoritesInteractor::class)
        val removeFromFavoritesInteractor: RemoveFromFavoritesInteractor = scope.get(RemoveFromFavoritesInteractor::class)
        val resourcesProvider: ResourcesProvider = scope.get(ResourcesProvider::class)
        val favoriteChannelsProvider: FavoriteChannelsProvider = scope.get(FavoriteChannelsProvider::class)
        val adsInteractorWrapper: AdsInteractorWrapper = scope.get(AdsInteractorWrapper::class)
        val logger: Logger = scope.get(Logger::class)
        // Here settingsRepository comes before buttonsStateValidator, the reverse of the
        // resolution order above; all other arguments keep the same sequence as their locals.
        return PlayerTvViewModel(
            ottSignalStatusHelper,
            channelsProvider,
            epgProvider,
            statisticRepository,
            statisticsManager,
            settingsRepository,
            buttonsStateValidator,
            blackoutStateValidator,
            videoPlayerFactory,
            drmInteractor,
            actionButtonNameMerger,
            localBtnNameMerger,
            addToFavoritesInteractor,
            removeFromFavoritesInteractor,
            resourcesProvider,
            favoriteChannelsProvider,
            adsInteractorWrapper,
            logger
        )
    }

}
