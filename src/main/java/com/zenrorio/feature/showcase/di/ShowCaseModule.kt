package com.zenrorio.feature.showcase.di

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
import org.koin.dsl.module

/**
 * With createdAtStart false, nothing here is built when the module loads. Each single is built on
 * its first get and then reused for the life of the Koin container, so the order of these lines
 * does not matter.
 */
val showCaseModule: Module = module(createdAtStart = false) {
    // Each binding is registered under its interface type only, so asking for an Impl class
    // directly finds no definition.
    single<DtoVodGenreToRecommendationGenre>(definition = DtoVodGenreToRecommendationGenreFactory)
    single<VodItemToRecommendation>(definition = VodItemToRecommendationFactory)
    single<DTORecommendationsToRecommendation>(definition = DTORecommendationsToRecommendationFactory)
    single<ArrayItemToGenresMapper>(definition = ArrayItemToGenresMapperFactory)
    single<ArrayItemToVodFeedMapper>(definition = ArrayItemToVodFeedMapperFactory)
    single<ArrayItemToBannerMapper>(definition = ArrayItemToBannerMapperFactory)
    single<ArrayItemToRecommendationShowCasesMapper>(definition = ArrayItemToRecommendationShowCasesMapperFactory)
    single<MelneNiaItemToRecommendationItem>(definition = MelneNiaItemToRecommendationItemFactory)
    single<DtoVodItemToCollection>(definition = DtoVodItemToCollectionFactory)
    single<DTOPersonalRecommendationToPersonalRecommendationsMapper>(definition = DTOPersonalRecommendationToPersonalRecommendationsMapperFactory)
    single<PositionRowFirstItemToArrowNextMapper>(definition = PositionRowFirstItemToArrowNextMapperFactory)
    single<PersonalRecommendationsGateway>(definition = PersonalRecommendationsGatewayFactory)
    single<GetPersonalRecommendationsInteractor>(definition = GetPersonalRecommendationsInteractorFactory)
}
