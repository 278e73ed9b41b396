/*
 * Assembles the showcase use case for Koin by resolving thirteen collaborators from the scope and
 * passing them by name to GetShowCaseUseCaseImpl. Six of them, the gateway, the validator and four
 * interactors, have providers in this package, so those definitions must be registered in a scope
 * reachable from here. If a binding is missing, Koin's get throws while this object is being
 * created, not later when the use case runs.
 */
package com.zenrorio.feature.showcase.di

import com.zenrorio.channels.favorites.GetFavoriteChannelsUseCase
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.showcase.GetNotTypedRecommendationsInteractor
import com.zenrorio.showcase.GetShowCaseUseCase
import com.zenrorio.showcase.GetShowCaseUseCaseImpl
import com.zenrorio.showcase.GetVodCollectionsInteractor
import com.zenrorio.showcase.api.ChannelsApi
import com.zenrorio.showcase.api.ShowCaseGateway
import com.zenrorio.showcase.collections.GetBannerCollectionItemsInteractor
import com.zenrorio.showcase.melnenia.GetMelneNiaInteractor
import com.zenrorio.showcase.recommendations.personal.GetPersonalRecommendationsInteractor
import com.zenrorio.showcase.serials.model.FeedLineToPositionRowMapper
import com.zenrorio.showcase.serials.model.ShowCaseToBannerPositionRowMapper
import com.zenrorio.showcase.serials.model.ShowCaseToGenrePositionRowMapper
import com.zenrorio.showcase.validators.RecommendationsValidator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetShowCaseUseCaseProvider : Function2<Scope, ParametersHolder, GetShowCaseUseCase> {
    /**
     * The arguments are named, so they must match the implementation's parameter names exactly,
     * including showCaseGateWay with its capital W. The GetVodCollectionsInteractor binding is
     * passed as getVodCollectionItemsInteractor.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): GetShowCaseUseCase = GetShowCaseUseCaseImpl(
        showCaseToGenresPositionRow = scope.get<ShowCaseToGenrePositionRowMapper>(),
        feedLineToPositionRow = scope.get<FeedLineToPositionRowMapper>(),
        showCaseToBannerPositionRow = scope.get<ShowCaseToBannerPositionRowMapper>(),
        showCaseGateWay = scope.get<ShowCaseGateway>(),
        recommendationsValidator = scope.get<RecommendationsValidator>(),
        getFavoriteChannelsUseCase = scope.get<GetFavoriteChannelsUseCase>(),
        getBannerCollectionItemsInteractor = scope.get<GetBannerCollectionItemsInteractor>(),
        getVodCollectionItemsInteractor = scope.get<GetVodCollectionsInteractor>(),
        getPersonalRecommendationsInteractor = scope.get<GetPersonalRecommendationsInteractor>(),
        getNotTypedRecommendationsInteractor = scope.get<GetNotTypedRecommendationsInteractor>(),
        getMelneNiaInteractor = scope.get<GetMelneNiaInteractor>(),
        settingsRepository = scope.get<SettingsRepository>(),
        channelsApi = scope.get<ChannelsApi>()
    )
}
