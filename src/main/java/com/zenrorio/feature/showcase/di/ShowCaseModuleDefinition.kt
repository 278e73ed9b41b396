/*
 * Wires the showcase feature into a Koin module. invoke registers one single per private
 * Definition lambda, and each lambda builds its object from others looked up with get(). Requests
 * flow from the top down: GetShowCaseUseCase takes five interactors, four of them wrap
 * ShowCaseGateway, and the gateway takes three Retrofit services plus a set of mappers. The
 * Retrofit instances named "ShowCase" and "VOD", the qualified URL formatters, dateTimeUtils and
 * logger are looked up in the container but not defined by this object. Because every definition
 * is a single, all consumers in one container share one instance of each type.
 */
package com.zenrorio.feature.showcase.di

import com.zenrorio.catchup.api.CatchUpApiV1
import com.zenrorio.feature.home.mapper.PositionRowFirstItemToArrowNextMapper
import com.zenrorio.serials.mapping.ArrayItemToBannerMapper
import com.zenrorio.serials.mapping.ArrayItemToGenresMapper
import com.zenrorio.serials.mapping.ArrayItemToRecommendationShowCasesMapper
import com.zenrorio.serials.mapping.ArrayItemToVodFeedMapper
import com.zenrorio.serials.mapping.DtoVodGenreToRecommendationGenre
import com.zenrorio.showcase.GetHomeCatchupInteractor
import com.zenrorio.showcase.GetNotTypedRecommendationsInteractor
import com.zenrorio.showcase.GetShowCaseUseCase
import com.zenrorio.showcase.GetVodCollectionsInteractor
import com.zenrorio.showcase.api.ShowCaseGateway
import com.zenrorio.showcase.api.ShowcaseApi
import com.zenrorio.showcase.api.ShowcaseApiV3
import com.zenrorio.showcase.collections.GetBannerCollectionItemsInteractor
import com.zenrorio.showcase.melnenia.GetMelneNiaInteractor
import com.zenrorio.showcase.melnenia.UpdateMelneNiaUseCase
import com.zenrorio.showcase.mapping.MelneNiaItemToRecommendationItem
import com.zenrorio.showcase.mapping.DTORecommendationsToRecommendation
import com.zenrorio.showcase.mapping.DtoRecoAttrTypedToRecoAttr
import com.zenrorio.showcase.mapping.DtoRecoRelationToRecomRelation
import com.zenrorio.showcase.mapping.ProgramToRecommendation
import com.zenrorio.showcase.mapping.VodItemToRecommendation
import com.zenrorio.showcase.mapping.collection.DtoVodItemToCollection
import com.zenrorio.showcase.recommendations.api.PersonalRecommendationsApi
import com.zenrorio.showcase.recommendations.mapping.DTOPersonalRecommendationToPersonalRecommendationsMapper
import com.zenrorio.showcase.recommendations.personal.GetPersonalRecommendationsInteractor
import com.zenrorio.showcase.recommendations.personal.PersonalRecommendationsGateway
import com.zenrorio.showcase.validators.RecommendationsValidator

import org.koin.core.definition.Definition
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named

import retrofit2.Retrofit

// Registers the showcase feature's mappers, APIs, gateways and interactors as root-scope singletons.
internal object ShowCaseModuleDefinition : Function1<Module, Unit> {
    /**
     * Mappers with no-argument constructors have no dependencies, so their lambdas never use the
     * Scope or parameters that a Definition receives.
     */
    private val dtoVodGenreToRecommendationGenreLambda: Definition<DtoVodGenreToRecommendationGenre> = {
        DtoVodGenreToRecommendationGenre()
    }

    /**
     * StringQualifier("posterUrlFormatter") selects a qualified definition, whereas a bare get()
     * would look only for an unqualified one. This one VodItemToRecommendation instance is shared
     * by DtoVodItemToCollection, the personal-recommendations mapper and ShowCaseGateway.
     */
    private val vodItemToRecommendationLambda: Definition<VodItemToRecommendation> = {
        VodItemToRecommendation(posterUrlFormatter = get(
            StringQualifier("posterUrlFormatter")
        ))
    }

    /**
     * named("ShowCase") produces the same kind of StringQualifier that is used directly elsewhere
     * in this object. CatchUpApiV1 and ShowcaseApi take the "ShowCase" Retrofit, so their relative
     * endpoint paths resolve against that instance's base URL.
     */
    private val catchUpApiV1Lambda: Definition<CatchUpApiV1> = {
        provideShowCaseV1ApiService(
            get(named("ShowCase"))
        )
    }

    /**
     * PersonalRecommendationsApi and ShowcaseApiV3 both come from the Retrofit named "VOD", not
     * from "ShowCase".
     */
    private val personalRecommendationsApiLambda: Definition<PersonalRecommendationsApi> = {
        provideUserRecommendationsApiService(
            get(named("VOD"))
        )
    }

    private val showcaseApiLambda: Definition<ShowcaseApi> = {
        provideShowCaseApiV2Service(
            get(named("ShowCase"))
        )
    }

    private val showcaseApiV3Lambda: Definition<ShowcaseApiV3> = {
        provideShowCaseApiV3Service(
            get(named("VOD"))
        )
    }

    private val programToRecommendationLambda: Definition<ProgramToRecommendation> = {
        ProgramToRecommendation()
    }

    private val dtoRecoRelationToRecomRelationLambda: Definition<DtoRecoRelationToRecomRelation> = {
        DtoRecoRelationToRecomRelation()
    }

    private val dtoRecoAttrTypedToRecoAttrLambda: Definition<DtoRecoAttrTypedToRecoAttr> = {
        DtoRecoAttrTypedToRecoAttr()
    }

    /**
     * Each get() takes its type from the constructor parameter it fills. Both lookups therefore
     * succeed only if exactly those parameter types are registered without a qualifier.
     */
    private val dtoRecommendationsToRecommendationLambda: Definition<DTORecommendationsToRecommendation> = {
        DTORecommendationsToRecommendation(
            dtoRecoRelationToRecomRelation = get(),
            dtoRecoAttrToRecoAttr = get(),
        )
    }

    private val arrayItemToGenresMapperLambda: Definition<ArrayItemToGenresMapper> = {
        ArrayItemToGenresMapper()
    }

    private val arrayItemToVodFeedMapperLambda: Definition<ArrayItemToVodFeedMapper> = {
        ArrayItemToVodFeedMapper()
    }

    /**
     * One ArrayItemToVodFeedMapper instance backs this mapper, the recommendation-showcase mapper
     * and ShowCaseGateway. urlToCustomModelMapper is the definition qualified "imageUrlFormatter",
     * which is the same one MelneNiaItemToRecommendationItem receives as imageUrlFormatter.
     */
    private val arrayItemToBannerMapperLambda: Definition<ArrayItemToBannerMapper> = {
        ArrayItemToBannerMapper(
            arrayItemToVodFeedMapper = get(),
            dateTimeUtils = get(),
            urlToCustomModelMapper = get(StringQualifier("imageUrlFormatter")),
        )
    }

    private val arrayItemToRecommendationShowCasesMapperLambda: Definition<ArrayItemToRecommendationShowCasesMapper> = {
        ArrayItemToRecommendationShowCasesMapper(
            arrayItemToVodFeedMapper = get(),
            urlToCustomModelMapper = get(StringQualifier("imageUrlFormatter")),
        )
    }

    private val melneNiaItemToRecommendationItemLambda: Definition<MelneNiaItemToRecommendationItem> = {
        MelneNiaItemToRecommendationItem(
            imageUrlFormatter = get(
                StringQualifier("imageUrlFormatter")
            ),
            dateTimeUtils = get(),
        )
    }

    private val dtoVodItemToCollectionLambda: Definition<DtoVodItemToCollection> = {
        DtoVodItemToCollection(vodItemToRecommendation = get())
    }

    /**
     * The vodItemToRecommendation passed in here is the same instance that ShowCaseGateway and
     * DtoVodItemToCollection receive.
     */
    private val dtoPersonalRecommendationToPersonalRecommendationsMapperLambda: Definition<DTOPersonalRecommendationToPersonalRecommendationsMapper> = {
        DTOPersonalRecommendationToPersonalRecommendationsMapper(
            vodItemToRecommendation = get()
        )
    }

    private val positionRowFirstItemToArrowNextMapperLambda: Definition<PositionRowFirstItemToArrowNextMapper> = {
        PositionRowFirstItemToArrowNextMapper()
    }

    /**
     * mapper is resolved only by the declared type of the gateway's constructor parameter, with no
     * qualifier.
     */
    private val personalRecommendationsGatewayLambda: Definition<PersonalRecommendationsGateway> = {
        val personalRecommendationsApi = get<PersonalRecommendationsApi>()
        PersonalRecommendationsGateway(
            personalRecommendationsApi = personalRecommendationsApi,
            mapper = get(),
        )
    }

    /**
     * logger is looked up by type in the container and is not defined by this object.
     */
    private val getPersonalRecommendationsInteractorLambda: Definition<GetPersonalRecommendationsInteractor> = {
        GetPersonalRecommendationsInteractor(
            personalRecommendationsGateway = get(),
            logger = get(),
        )
    }

    /**
     * Building the gateway first resolves three services and then twelve mapper or validator
     * lookups. For example, the first get<GetVodCollectionsInteractor>() creates ShowcaseApi and
     * CatchUpApiV1 from "ShowCase", ShowcaseApiV3 from "VOD", and then every mapper the gateway
     * takes. Later requests reuse all of these.
     */
    private val showCaseGatewayLambda: Definition<ShowCaseGateway> = {
        val showCaseApi = get<ShowcaseApi>()
        val showCaseApiV3 = get<ShowcaseApiV3>()
        val catchUpApiV1 = get<CatchUpApiV1>()
        ShowCaseGateway(
            showCaseApi = showCaseApi,
            showCaseApiV3 = showCaseApiV3,
            catchUpApiV1 = catchUpApiV1,
            programToRecommendation = get(),
            vodItemToRecommendation = get(),
            arrayItemToGenresMapper = get(),
            arrayItemToVodFeedMapper = get(),
            arrayItemToBannerMapper = get(),
            arrayItemToRecommendationShowCasesMapper = get(),
            dtoRecommendationsToRecommendation = get(),
            arrayItemToRecommendationMapper = get(),
            melneNiaItemToRecommendationItem = get(),
            dtoVodItemToCollection = get(),
            dtoVodGenreToRecommendationGenre = get(),
            recommendationsValidator = get(),
        )
    }

    /**
     * RecommendationsValidator is registered after ShowCaseGateway, its consumer. That order works
     * because a single is created only when it is first requested.
     */
    private val recommendationsValidatorLambda: Definition<RecommendationsValidator> = {
        RecommendationsValidator()
    }

    /**
     * Receives the same GetMelneNiaInteractor single that GetShowCaseUseCase uses, so both
     * work through one instance.
     */
    private val updateMelneNiaUseCaseLambda: Definition<UpdateMelneNiaUseCase> = {
        UpdateMelneNiaUseCase(
            getMelneNiaInteractor = get()
        )
    }

    /**
     * Each of the four single-argument interactors below wraps the same ShowCaseGateway instance.
     */
    private val getBannerCollectionItemsInteractorLambda: Definition<GetBannerCollectionItemsInteractor> = {
        GetBannerCollectionItemsInteractor(showCaseGateway = get())
    }

    private val getVodCollectionsInteractorLambda: Definition<GetVodCollectionsInteractor> = {
        GetVodCollectionsInteractor(showCaseGateway = get())
    }

    private val getNotTypedRecommendationsInteractorLambda: Definition<GetNotTypedRecommendationsInteractor> = {
        GetNotTypedRecommendationsInteractor(showCaseGateway = get())
    }

    private val getMelneNiaInteractorLambda: Definition<GetMelneNiaInteractor> = {
        GetMelneNiaInteractor(showCaseGateway = get())
    }

    /**
     * This interactor receives the same not-typed-recommendations and VOD-collections singles that
     * GetShowCaseUseCase gets, so both use cases call through those two instances.
     */
    private val getHomeCatchupInteractorLambda: Definition<GetHomeCatchupInteractor> = {
        GetHomeCatchupInteractor(
            getNotTypedRecommendations = get(),
            getVodCollections = get(),
        )
    }

    /**
     * GetShowCaseUseCase is the top of the graph. Its first request builds the five interactors,
     * the gateway, the services and the mappers beneath them.
     */
    private val getShowCaseUseCaseLambda: Definition<GetShowCaseUseCase> = {
        GetShowCaseUseCase(
            getBannerCollectionItems = get(),
            getMelneNiaInteractor = get(),
            getNotTypedRecommendationsInteractor = get(),
            getVodCollectionsInteractor = get(),
            getHomeCatchupInteractor = get(),
        )
    }

    /**
     * Retrofit.create returns a proxy whose methods perform the HTTP calls declared by the
     * interface's annotations. Wrapping the proxy in a single keeps one proxy per container.
     */
    private fun provideShowCaseApiV2Service(retrofit: Retrofit): ShowcaseApi {
        val it = retrofit.create(ShowcaseApi::class.java)
        return it
    }

    private fun provideShowCaseApiV3Service(retrofit: Retrofit): ShowcaseApiV3 {
        val it = retrofit.create(ShowcaseApiV3::class.java)
        return it
    }

    private fun provideShowCaseV1ApiService(retrofit: Retrofit): CatchUpApiV1 {
        val it = retrofit.create(CatchUpApiV1::class.java)
        return it
    }

    private fun provideUserRecommendationsApiService(retrofit: Retrofit): PersonalRecommendationsApi {
        val it = retrofit.create(PersonalRecommendationsApi::class.java)
        return it
    }

    /**
     * No single is created during registration, so the order below does not have to follow
     * dependency order. An unresolvable dependency surfaces only at the first get of a type that
     * needs it. Because this object is a Function1<Module, Unit>, it can be passed wherever Koin
     * expects a Module.() -> Unit declaration.
     */
    override fun invoke(module: Module) {
        // Each single infers its registered type from the Definition's type argument and uses no
        // qualifier, so consumers find it with a plain get().
        module.single(definition = dtoVodGenreToRecommendationGenreLambda)
        module.single(definition = vodItemToRecommendationLambda)
        module.single(definition = catchUpApiV1Lambda)
        module.single(definition = personalRecommendationsApiLambda)
        module.single(definition = showcaseApiLambda)
        module.single(definition = showcaseApiV3Lambda)
        module.single(definition = programToRecommendationLambda)
        module.single(definition = dtoRecoRelationToRecomRelationLambda)
        module.single(definition = dtoRecoAttrTypedToRecoAttrLambda)
        module.single(definition = dtoRecommendationsToRecommendationLambda)
        module.single(definition = arrayItemToGenresMapperLambda)
        module.single(definition = arrayItemToVodFeedMapperLambda)
        module.single(definition = arrayItemToBannerMapperLambda)
        module.single(definition = arrayItemToRecommendationShowCasesMapperLambda)
        module.single(definition = melneNiaItemToRecommendationItemLambda)
        module.single(definition = dtoVodItemToCollectionLambda)
        module.single(definition = dtoPersonalRecommendationToPersonalRecommendationsMapperLambda)
        module.single(definition = positionRowFirstItemToArrowNextMapperLambda)
        module.single(definition = personalRecommendationsGatewayLambda)
        module.single(definition = getPersonalRecommendationsInteractorLambda)
        module.single(definition = showCaseGatewayLambda)
        module.single(definition = recommendationsValidatorLambda)
        module.single(definition = updateMelneNiaUseCaseLambda)
        module.single(definition = getBannerCollectionItemsInteractorLambda)
        module.single(definition = getVodCollectionsInteractorLambda)
        module.single(definition = getNotTypedRecommendationsInteractorLambda)
        module.single(definition = getMelneNiaInteractorLambda)
        module.single(definition = getHomeCatchupInteractorLambda)
        module.single(definition = getShowCaseUseCaseLambda)
    }
}
