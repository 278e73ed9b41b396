/*
 * Assembles a FragmentMoreInfoFilmViewModel from twelve dependencies fetched from a Koin scope.
 * Each dependency is first resolved into a local value, and the values are then passed to the
 * constructor in a different order. Lookup order and parameter order are therefore independent of
 * each other.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.moreinfo.pages.vod.FragmentMoreInfoFilmViewModel
import com.zenrorio.feature.player.ads.AdsInteractorWrapper
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.vod.api.VodApiInteractor
import com.zenrorio.shows.ShowUseCase
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.util.Logger
import com.zenrorio.vod.actions.GetActionsUseCase
import com.zenrorio.watch.favorite.AddFavoritesUseCase
import com.zenrorio.watch.favorite.RemoveFavoritesUseCase
import com.zenrorio.watch.mapper.ConnectionExceptionToString
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FragmentMoreInfoFilmViewModelDefinition :
    (Scope, ParametersHolder) -> FragmentMoreInfoFilmViewModel {
    /**
     * Lookups happen in the order of the vals below. If a type has no definition in the scope, get
     * throws and the later lookups never run.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): FragmentMoreInfoFilmViewModel {
        val vodApiInteractor = scope.get<VodApiInteractor>()
        val ottSignalStatusHelper = scope.get<OttSignalStatusHelper>()
        val showUseCase = scope.get<ShowUseCase>()
        val logger = scope.get<Logger>()
        val drmInteractor = scope.get<DrmInteractor>()
        val statisticSender = scope.get<StatisticSender>()
        val adsInteractorWrapper = scope.get<AdsInteractorWrapper>()
        val addFavoritesUseCase = scope.get<AddFavoritesUseCase>()
        val connectionExceptionToString = scope.get<ConnectionExceptionToString>()
        val removeFavoritesUseCase = scope.get<RemoveFavoritesUseCase>()
        val getActionsUseCase = scope.get<GetActionsUseCase>()
        val resourcesProvider = scope.get<ResourcesProvider>()
        // The positional order here must follow the constructor's parameter list, not the lookup
        // order above. For example, showUseCase is the third lookup but the second argument, and
        // ottSignalStatusHelper goes from second lookup to eighth argument.
        return FragmentMoreInfoFilmViewModel(
            vodApiInteractor,
            showUseCase,
            adsInteractorWrapper,
            logger,
            addFavoritesUseCase,
            removeFavoritesUseCase,
            connectionExceptionToString,
            ottSignalStatusHelper,
            statisticSender,
            drmInteractor,
            getActionsUseCase,
            resourcesProvider
        )
    }
}
