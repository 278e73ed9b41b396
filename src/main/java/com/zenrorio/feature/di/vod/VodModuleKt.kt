/*
 * Registers the video-on-demand and shows dependencies as a Koin module, each as a lazily created
 * singleton. Three Retrofit services are built from named Retrofit instances that must be declared
 * elsewhere. Gateways, use cases and mappers are then wired from those services and from each
 * other. Label strings for the action buttons are read from Android resources. Two qualifier
 * constants keep the v2 and v3 video APIs apart.
 */
package com.zenrorio.feature.di.vod

import com.zenrorio.R
import com.zenrorio.common.Constant
import com.zenrorio.feature.moreinfo.mapping.StaffNameMapper
import com.zenrorio.feature.moreinfo.mapping.StaffNameMapperImpl
import com.zenrorio.feature.moreinfo.pages.vod.model.ActionsMapperImpl
import com.zenrorio.feature.vod.mapping.PositionRowToGridTypedPayloadMapper
import com.zenrorio.feature.vod.mapping.PositionRowToGridTypedPayloadMapperImpl
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.showcase.mapping.collection.DtoVodCollectionItemToCollectionContentItem
import com.zenrorio.showcase.mapping.collection.DtoVodCollectionItemToCollectionItemImpl
import com.zenrorio.shows.ShowUseCase
import com.zenrorio.shows.ShowUseCaseImpl
import com.zenrorio.shows.api.ShowsApi
import com.zenrorio.shows.api.ShowsApiGateway
import com.zenrorio.shows.api.ShowsGatewayImpl
import com.zenrorio.shows.mapping.DtoShowItemToShowMapper
import com.zenrorio.shows.mapping.DtoShowItemToShowMapperImpl
import com.zenrorio.shows.mapping.DtoStaffItemToEquipmentMapper
import com.zenrorio.shows.mapping.DtoStaffItemToEquipmentMapperImpl
import com.zenrorio.shows.mapping.EquippedStaffsToShowStaffMapper
import com.zenrorio.shows.mapping.EquippedStaffsToShowStaffMapperImpl
import com.zenrorio.tools.helpers.util.constants.AppConstants
import com.zenrorio.util.AppConfig
import com.zenrorio.vod.DTOVodItemsToVodItemsMapper
import com.zenrorio.vod.DTOVodItemsToVodItemsMapperImpl
import com.zenrorio.vod.VodApiGateway
import com.zenrorio.vod.VodApiGatewayImpl
import com.zenrorio.vod.actions.ActionsApi
import com.zenrorio.vod.actions.GetActionsUseCase
import com.zenrorio.vod.actions.GetActionsUseCaseImpl
import com.zenrorio.vod.actions.mapping.ActionButtonNameMerger
import com.zenrorio.vod.actions.mapping.ActionButtonNameMergerImpl
import com.zenrorio.vod.actions.mapping.ActionsMapper
import com.zenrorio.vod.actions.mapping.LocalBtnNameMerger
import com.zenrorio.vod.actions.mapping.LocalBtnNameMergerImpl
import com.zenrorio.vod.actions.model.actionsv2.InAppTvodAction
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import com.zenrorio.vod.api.VodApiImplV2
import com.zenrorio.vod.api.VodApiImplV3
import com.zenrorio.vod.api.VodApiV2
import com.zenrorio.vod.api.VodApiV3
import com.zenrorio.vod.api.VodGateWay
import com.zenrorio.vod.api.VodGatewayImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.binds
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * Qualifier for the v2 service definition. VodGatewayImpl and VodApiGatewayImpl look it up by this
 * same constant, so renaming it here keeps every lookup in step.
 */
const val VOD_API_V2 = "VOD_API_V2"

/**
 * Qualifier for the v3 service definition, used the same way as VOD_API_V2.
 */
const val VOD_API_V3 = "VOD_API_V3"

val vodModule = module {
    // Resolves the Retrofit registered as "MDS_RETROFIT". If no module declares it, resolution
    // fails when ShowsApi is first requested.
    single<ShowsApi> { get<Retrofit>(named("MDS_RETROFIT")).provideShowsApi() }

    // The merger takes the currency code from SettingsRepository only when this singleton is first
    // created. The final get() supplies the LocalBtnNameMerger defined below.
    single<ActionButtonNameMerger> {
        get<SettingsRepository>().provideVodActionsButtonMerger(
            AppConfig.CURRENCY_PATTERN,
            AppConfig.PRICE_PATTERN,
            get()
        )
    }

    single<GetActionsUseCase> {
        GetActionsUseCaseImpl(
            get(),
            get(),
            get()
        )
    }

    single<ActionsMapper> {
        // The error text is read from resources once, when the mapper is created. It is then
        // passed to every later mapping.
        ActionsMapperImpl(androidContext().getString(R.string.unexpected_error))
    }

    // Each action maps to a label and a "continue" label. TRAILER gets only one string, so its
    // second field takes the constructor's default. All labels are read once, at creation.
    single<LocalBtnNameMerger> {
        LocalBtnNameMergerImpl(
            mapOf(
                TvodAction.BUY to LocalBtnNameMergerImpl.LocalActionButtonName(
                    androidContext().getString(R.string.action_buy),
                    androidContext().getString(R.string.continue_buy),
                ),
                TvodAction.WATCH to LocalBtnNameMergerImpl.LocalActionButtonName(
                    androidContext().getString(R.string.action_watch),
                    androidContext().getString(R.string.continue_watch),
                ),
                TvodAction.AVOD to LocalBtnNameMergerImpl.LocalActionButtonName(
                    androidContext().getString(R.string.watch_movie_avod),
                    androidContext().getString(R.string.continue_avod),
                ),
                InAppTvodAction.TRAILER to LocalBtnNameMergerImpl.LocalActionButtonName(
                    androidContext().getString(R.string.vod_action_trailer),
                ),
            )
        )
    }

    single<DtoShowItemToShowMapper> { DtoShowItemToShowMapperImpl() }

    single<DtoStaffItemToEquipmentMapper> { DtoStaffItemToEquipmentMapperImpl() }

    single<ShowsApiGateway> {
        ShowsGatewayImpl(
            get(),
            get(),
            get(),
            get(),
        )
    }

    single<StaffNameMapper> { StaffNameMapperImpl() }

    single<EquippedStaffsToShowStaffMapper> {
        EquippedStaffsToShowStaffMapperImpl()
    }

    single<ShowUseCase> {
        ShowUseCaseImpl(
            get(),
            get()
        )
    }

    single<DTOVodItemsToVodItemsMapper> { DTOVodItemsToVodItemsMapperImpl() }

    // The definition's own type is VodApiImplV2. binds lets the same Retrofit proxy also be
    // fetched as ActionsApi or VodApiV2 under this qualifier.
    single(named(VOD_API_V2)) { get<Retrofit>(named("VOD_RETROFIT")).provideVodService() } binds
        arrayOf(ActionsApi::class, VodApiV2::class)

    // Built from "vod_v3_retrofit". Both this and the v2 definition bind ActionsApi, so a caller
    // picks one by qualifier, as VodGatewayImpl does.
    single(named(VOD_API_V3)) { get<Retrofit>(named("vod_v3_retrofit")).provideVodApiV3Impl() } binds
        arrayOf(ActionsApi::class, VodApiV3::class)

    single<VodGateWay> {
        // Actions come from the v3 proxy. vodApiV2 receives the v2 proxy by its declared type
        // VodApiImplV2.
        VodGatewayImpl(
            get<ActionsApi>(named(VOD_API_V3)),
            AppConfig.MONETIZATION_VARIANTS,
            Constant.PLATFORM_ID,
            vodApiV2 = get<VodApiImplV2>(named(VOD_API_V2))
        )
    }

    single<VodApiGateway> {
        // Both API versions are passed explicitly by qualifier. The six remaining get() calls are
        // resolved by parameter type.
        VodApiGatewayImpl(
            get<VodApiV3>(named(VOD_API_V3)),
            get<VodApiV2>(named(VOD_API_V2)),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }

    single<DtoVodCollectionItemToCollectionContentItem> {
        DtoVodCollectionItemToCollectionItemImpl()
    }

    single<PositionRowToGridTypedPayloadMapper> {
        PositionRowToGridTypedPayloadMapperImpl()
    }

}

/**
 * create builds a Retrofit proxy that implements the given interface from its annotations.
 */
private fun Retrofit.provideVodService(): VodApiImplV2 = create(VodApiImplV2::class.java)

private fun Retrofit.provideVodApiV3Impl(): VodApiV3 = create(VodApiImplV3::class.java)

/**
 * Named arguments place pricePattern and currencyPattern correctly even though the caller passes
 * currency first. currencyString comes from the receiver, and AppConstants.rubUnicode goes in as
 * defaultCurrencyCode.
 */
private fun SettingsRepository.provideVodActionsButtonMerger(
    currencyPattern: String,
    pricePattern: String,
    merger: LocalBtnNameMerger
): ActionButtonNameMerger = ActionButtonNameMergerImpl(
    pricePattern = pricePattern,
    currencyPattern = currencyPattern,
    currencyCode = currencyString,
    defaultCurrencyCode = AppConstants.rubUnicode,
    localBtnNameMerger = merger
)

/**
 * Builds the shows service proxy on whichever Retrofit it is called on, here the "MDS_RETROFIT"
 * one.
 */
private fun Retrofit.provideShowsApi(): ShowsApi = create(ShowsApi::class.java)
