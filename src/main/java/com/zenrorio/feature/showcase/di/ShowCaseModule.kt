/*
 * Declares the show-case feature's Koin module, registering each mapper, API, gateway, interactor
 * and use case as a single backed by a ready-made definition object. Each definition looks up its
 * own dependencies by type only when it is first requested, so the graph is wired lazily. Asking
 * for GetPersonalRecommendationsInteractor, for example, creates PersonalRecommendationsGateway,
 * which in turn creates PersonalRecommendationsApi and the personal-recommendation DTO mapper. All
 * bindings are unqualified, so each type resolves to one shared instance. An absent binding only
 * shows up as a Koin resolution error when something that depends on it is first built.
 */
package com.zenrorio.feature.showcase.di

import app.showcase.ShowCaseUseCase2
import com.zenrorio.catchup.api.CatchUpApiV1
import com.zenrorio.showcase.GetHomeCatchupInteractor
import com.zenrorio.showcase.GetNotTypedRecommendationsInteractor
import com.zenrorio.showcase.GetShowCaseUseCase
import com.zenrorio.showcase.GetVodCollectionsInteractor
import com.zenrorio.showcase.api.ShowCaseGateway
import com.zenrorio.showcase.api.ShowcaseApi
import com.zenrorio.showcase.api.ShowcaseApiV3
import com.zenrorio.showcase.collections.GetBannerCollectionItemsInteractor
import com.zenrorio.showcase.mapping.DtoRecoAttrTypedToRecoAttr
import com.zenrorio.showcase.mapping.DtoRecoRelationToRecomRelation
import com.zenrorio.showcase.mapping.ProgramToRecommendation
import com.zenrorio.showcase.melnenia.GetMelneNiaInteractor
import com.zenrorio.showcase.melnenia.UpdateMelneNiaUseCase
import com.zenrorio.showcase.recommendations.api.PersonalRecommendationsApi
import com.zenrorio.showcase.validators.RecommendationsValidator
import com.zenrorio.feature.home.mapper.PositionRowFirstItemToArrowNextMapper
import com.zenrorio.serials.mapping.ArrayItemToBannerMapper
import com.zenrorio.serials.mapping.ArrayItemToGenresMapper
import com.zenrorio.serials.mapping.ArrayItemToRecommendationShowCasesMapper
import com.zenrorio.serials.mapping.ArrayItemToVodFeedMapper
import com.zenrorio.serials.mapping.DtoVodGenreToRecommendationGenre
import com.zenrorio.showcase.mapping.MelneNiaItemToRecommendationItem
import com.zenrorio.showcase.mapping.DTORecommendationsToRecommendation
import com.zenrorio.showcase.mapping.VodItemToRecommendation
import com.zenrorio.showcase.mapping.collection.DtoVodItemToCollection
import com.zenrorio.showcase.recommendations.mapping.DTOPersonalRecommendationToPersonalRecommendationsMapper
import com.zenrorio.showcase.recommendations.personal.GetPersonalRecommendationsInteractor
import com.zenrorio.showcase.recommendations.personal.PersonalRecommendationsGateway

import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module

/**
 * With createdAtStart set to false, no single here is built when Koin starts; each is constructed
 * on its first request and reused for the life of the Koin application.
 */
val showCaseModule: Module = module(createdAtStart = false) {
    // The order of these lines does not drive construction, because dependencies are looked up by
    // type when an instance is built, not when it is declared.
    single<DtoVodGenreToRecommendationGenre>(definition = DtoVodGenreToRecommendationGenreFactory)
    single<VodItemToRecommendation>(definition = VodItemToRecommendationFactory)
    single<CatchUpApiV1>(definition = CatchUpApiV1Provider)
    single<PersonalRecommendationsApi>(definition = PersonalRecommendationsApiFactory)
    single<ShowcaseApi>(definition = ShowcaseApiFactory)
    single<ShowcaseApiV3>(definition = ShowcaseApiV3Factory)
    single<ProgramToRecommendation>(definition = ProgramToRecommendationFactory)
    single<DtoRecoRelationToRecomRelation>(definition = DtoRecoRelationToRecomRelationFactory)
    single<DtoRecoAttrTypedToRecoAttr>(definition = DtoRecoAttrTypedToRecoAttrFactory)
    // This single instance is shared by the banner and show-cases mappers below; its definition
    // supplies DTORecommendationsToBannerImpl built around the relation mapper declared above.
    single<DTORecommendationsToRecommendation>(definition = DTORecommendationsToRecommendationFactory)
    single<ArrayItemToGenresMapper>(definition = ArrayItemToGenresMapperFactory)
    single<ArrayItemToVodFeedMapper>(definition = ArrayItemToVodFeedMapperFactory)
    single<ArrayItemToBannerMapper>(definition = ArrayItemToBannerMapperFactory)
    single<ArrayItemToRecommendationShowCasesMapper>(definition = ArrayItemToRecommendationShowCasesMapperFactory)
    single<MelneNiaItemToRecommendationItem>(definition = MelneNiaItemToRecommendationItemFactory)
    single<DtoVodItemToCollection>(definition = DtoVodItemToCollectionFactory)
    single<DTOPersonalRecommendationToPersonalRecommendationsMapper>(definition = DTOPersonalRecommendationToPersonalRecommendationsMapperFactory)
    single<PositionRowFirstItemToArrowNextMapper>(definition = PositionRowFirstItemToArrowNextMapperFactory)
    // Building this gateway pulls PersonalRecommendationsApi and the personal-recommendation DTO
    // mapper from this module, creating them first if they do not yet exist.
    single<PersonalRecommendationsGateway>(definition = PersonalRecommendationsGatewayFactory)
    // Depends on the gateway above, so the first request here can create four singletons in a row:
    // the API, the DTO mapper, the gateway and the interactor.
    single<GetPersonalRecommendationsInteractor>(definition = GetPersonalRecommendationsInteractorFactory)
    single<ShowCaseGateway>(definition = ShowCaseGatewayProvider)
    single<RecommendationsValidator>(definition = RecommendationsValidatorProvider)
    single<UpdateMelneNiaUseCase>(definition = UpdateMelneNiaUseCaseProvider)
    single<GetBannerCollectionItemsInteractor>(definition = GetBannerCollectionItemsInteractorProvider)
    single<GetVodCollectionsInteractor>(definition = GetVodCollectionsInteractorProvider)
    single<GetNotTypedRecommendationsInteractor>(definition = GetNotTypedRecommendationsInteractorProvider)
    single<GetMelneNiaInteractor>(definition = GetMelneNiaInteractorProvider)
    single<GetHomeCatchupInteractor>(definition = GetHomeCatchupInteractorProvider)
    // binds registers ShowCaseUseCase2 as an extra type for the same singleton, so a request for
    // either GetShowCaseUseCase or ShowCaseUseCase2 returns the one instance built by
    // GetShowCaseUseCaseProvider.
    single<GetShowCaseUseCase>(definition = GetShowCaseUseCaseProvider) binds arrayOf(ShowCaseUseCase2::class)
}
