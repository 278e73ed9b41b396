/*
 * Creates the ShowCaseGateway for Koin by combining several remote APIs, watch history, the
 * timezone source and a set of DTO-to-model mappers into one ShowCaseGatewayImpl. Most inputs come
 * from the scope. The logger and both serials-related arguments come straight from the LoggerImpl
 * and AppConfig objects, so Koin bindings cannot replace them. The resulting gateway is the shared
 * dependency that most providers in this package resolve for their interactors and use cases.
 */
package com.zenrorio.feature.showcase.di

import com.zenrorio.catchup.api.CatchUpApiV1
import com.zenrorio.common.TimezoneInteractor
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.serials.mapping.ArrayItemToBannerMapper
import com.zenrorio.serials.mapping.ArrayItemToGenresMapper
import com.zenrorio.serials.mapping.ArrayItemToRecommendationShowCasesMapper
import com.zenrorio.serials.mapping.ArrayItemToVodFeedMapper
import com.zenrorio.showcase.api.ChannelsApi
import com.zenrorio.showcase.api.ShowCaseGateway
import com.zenrorio.showcase.api.ShowCaseGatewayImpl
import com.zenrorio.showcase.api.ShowcaseApi
import com.zenrorio.showcase.api.ShowcaseApiV3
import com.zenrorio.showcase.mapping.MelneNiaItemToRecommendationItem
import com.zenrorio.showcase.mapping.DTORecommendationsToRecommendation
import com.zenrorio.showcase.mapping.ProgramToRecommendation
import com.zenrorio.showcase.mapping.collection.DtoVodItemToCollection
import com.zenrorio.tools.helpers.util.LoggerImpl
import com.zenrorio.util.AppConfig
import com.zenrorio.vod.api.VodApiV3
import com.zenrorio.watch.history.WatchHistoryGateway
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * When CatchUpApiV1 is bound through CatchUpApiV1Provider, resolving this gateway also needs the
 * OLD_VOD_RETROFIT Retrofit binding. Each mapper is a separate binding, so every one must be
 * registered in a scope this gateway can reach. The only qualified lookup here is VodApiV3; every
 * other dependency comes from its type's default binding.
 */
internal object ShowCaseGatewayProvider : Function2<Scope, ParametersHolder, ShowCaseGateway> {
    /**
     * Every dependency is resolved eagerly, so a missing binding fails when the gateway is
     * created. VodApiV3 must be registered under the exact qualifier VOD_API_V3. The serials flag
     * is read once, and also picks the page size: 20 items with serials, 50 without.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ShowCaseGateway = ShowCaseGatewayImpl(
        logger = LoggerImpl,
        showcaseApiV3 = scope.get<ShowcaseApiV3>(),
        showcaseApi = scope.get<ShowcaseApi>(),
        catchUpApiV1 = scope.get<CatchUpApiV1>(),
        vodApiV3 = scope.get<VodApiV3>(named("VOD_API_V3")),
        channelsApi = scope.get<ChannelsApi>(),
        watchHistoryGateway = scope.get<WatchHistoryGateway>(),
        arrayItemToBanner = scope.get<ArrayItemToBannerMapper>(),
        arrayItemToRecommendationShowCasesMapper = scope.get<ArrayItemToRecommendationShowCasesMapper>(),
        toRecommendation = scope.get<DTORecommendationsToRecommendation>(),
        arrayItemToVodFeedMapper = scope.get<ArrayItemToVodFeedMapper>(),
        arrayItemToGenres = scope.get<ArrayItemToGenresMapper>(),
        melneNiaItemToRecommendationItem = scope.get<MelneNiaItemToRecommendationItem>(),
        programToRecommendation = scope.get<ProgramToRecommendation>(),
        toVodCollection = scope.get<DtoVodItemToCollection>(),
        isSerialsEnabled = AppConfig.IS_SERIALS_ENABLED,
        maxPageItems = AppConfig.IS_SERIALS_ENABLED.then(20, 50),
        timezone = scope.get<TimezoneInteractor>()
    )
}
