/*
 * Registers, in one Koin module, the dependency graph for VOD actions, price and button labels,
 * show and staff mapping, storage, and VOD content loading. Most `single` entries are wired to
 * each other. The VOD actions source and the content repository both read the same qualified API
 * providers. `GetActionsUseCase` combines the actions source with the channel action mapper. The
 * button label map feeds the price label formatter. Koin creates each `single` lazily on its first
 * request and then reuses it, so the order of definitions here does not matter, but every
 * qualifier a consumer uses must match its registration exactly.
 */
package app.di14

import com.zenrorio.R
import app.actions.GetActionsUseCase
import app.actions.GetActionsUseCaseImpl
import app.api.catchup.CatchupApi
import com.zenrorio.channels.ChannelsGateway
import app.common.android.ResourceHelper
import app.config2.AppConfig
import app.device.vendor.DeviceVendorDetector
import app.mapping.ArrayItemMapper
import com.zenrorio.shows.mapping.DtoShowItemToShowMapper
import com.zenrorio.shows.mapping.DtoShowItemToShowMapperImpl
import app.mapping.SingleItemMapper
import app.mapping.StaffFilterMapper
import app.mapping.StaffGroupMapper
import app.mapping.StaffMapper
import app.api.ApiProvider
import app.config.ClientConfig
import app.config.ClientUrlType
import app.recommendation.mapping.CatchupMapping
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.helpers.util.constants.AppConstants
import app.showcase.mapper.VodItemMapper
import app.shows.data.ShowsApi
import com.zenrorio.shows.ShowUseCase
import com.zenrorio.shows.api.ShowsApiGateway
import com.zenrorio.shows.api.ShowsGatewayImpl
import com.zenrorio.common.TimezoneInteractor as Timezone
import app.tornetro.pricing.ButtonActionMapper
import app.tornetro.pricing.ButtonActionMapperImpl
import app.tornetro.pricing.ChannelActionMapper
import app.tornetro.pricing.PriceLabelFormatter
import app.tornetro.pricing.PriceLabelMapper
import com.zenrorio.vod.actions.model.actionsv2.InAppTvodAction as ExtraAction
import app.vod.api.VodActionsRepository
import app.vod.api.VodActionsSource
import app.vod.api.VodCollectionApi
import app.vod.api.VodMetadataApi
import app.vod.feed.ContentApi
import com.zenrorio.common.serialization.Item
import com.zenrorio.vod.DTOVodItemsToVodItemsMapperImpl
import com.zenrorio.vod.model.DTOVodItem
import app.vod.feed.VodMapper
import app.vod.feed.VodRepository
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import data.storage.Storage
import data.storage.StorageImpl
import domain.parental.ActionResolver
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import player.config.LabelProvider
import player.config.StaffRoleLabels
import retrofit2.Retrofit
import vod.VodCollectionItemMapper
import vod.VodCollectionItemMapperImpl
import vod.mapping.RowPayloadMapper
import com.zenrorio.feature.vod.mapping.PositionRowToGridTypedPayloadMapper as RowPayloadSource

/**
 * Holds one module instance for the lifetime of the process, so repeated `getModule` calls return
 * the same object.
 */
object AppModules {
    private val module = module {
        // `enabledServices` is read from `AppConfig.INSTANCE` once, when the repository is first
        // created. The platform id is fixed to "ANDROID-TV".
        single<VodActionsSource> {
            VodActionsRepository(
                vodApiV3 = get<ApiProvider<VodCollectionApi>>(named<VodCollectionApi>()),
                acceptableActions = AppConfig.INSTANCE.enabledServices,
                platformId = "ANDROID-TV",
                vodApiV2 = get<ApiProvider<VodMetadataApi>>(named<VodMetadataApi>()),
                brandProvider = get<DeviceVendorDetector>()
            )
        }

        // Depends on the actions source above and on `ChannelActionMapper`. Koin resolves them on
        // first use, whatever their position in this block.
        single<GetActionsUseCase> {
            GetActionsUseCaseImpl(
                channelsGateway = get<ChannelsGateway>(),
                vodGateWay = get<VodActionsSource>(),
                actionsMapper = get<ChannelActionMapper>()
            )
        }

        // `androidContext()` needs the context to have been set when Koin started, or this
        // definition throws when it is first resolved.
        single<ChannelActionMapper> {
            ActionResolver(
                defaultErrorText = androidContext().getString(R.string.unexpected_error)
            )
        }

        // Keys mix TvodAction and ExtraAction values in one map. All labels are fixed on first
        // creation, like the error text above.
        single<ButtonActionMapper> {
            // For example, `WATCH` in a rental case maps to `tvod_action_watch_rental`. AVOD's
            // rental label reuses WATCH's default string. TRAILER passes only `default`, so its
            // rental value is whatever `ButtonLabel` declares by default.
            ButtonActionMapperImpl(
                mapOf(
                    TvodAction.BUY to ButtonActionMapperImpl.ButtonLabel(
                        default = androidContext().getString(R.string.tvod_action_buy),
                        rental = androidContext().getString(R.string.tvod_action_rent)
                    ),
                    TvodAction.WATCH to ButtonActionMapperImpl.ButtonLabel(
                        default = androidContext().getString(R.string.tvod_action_watch),
                        rental = androidContext().getString(R.string.tvod_action_watch_rental)
                    ),
                    TvodAction.AVOD to ButtonActionMapperImpl.ButtonLabel(
                        default = androidContext().getString(R.string.tvod_action_watch_avod),
                        rental = androidContext().getString(R.string.tvod_action_watch)
                    ),
                    ExtraAction.TRAILER to ButtonActionMapperImpl.ButtonLabel(
                        default = androidContext().getString(R.string.tvod_action_watch_trailer)
                    )
                )
            )
        }

        // Built through the helper below. Both selectors come from `AppConfig.INSTANCE` at first
        // creation, and the mapper reuses the `ButtonActionMapper` singleton.
        single<PriceLabelMapper> {
            priceLabelMapper(
                settings = get<SettingsRepository>(),
                currencySelector = AppConfig.INSTANCE.currencySelector,
                priceSelector = AppConfig.INSTANCE.priceSelector,
                buttonActionMapper = get<ButtonActionMapper>()
            )
        }

        single<DtoShowItemToShowMapper> { DtoShowItemToShowMapperImpl() }

        // Bound only under `ArrayItemMapper`, so callers must request that type, not
        // `StaffMapper`.
        single<ArrayItemMapper> { StaffMapper() }

        single<ShowsApiGateway> {
            // The four `get()` calls are typed by the constructor's parameter types. Each is
            // looked up by type with no qualifier.
            ShowsGatewayImpl(get(), get(), get(), get())
        }

        single<LabelProvider> {
            StaffRoleLabels(resourcesProvider = get<ResourceHelper>())
        }

        single<StaffFilterMapper> { StaffGroupMapper() }

        // Storage receives the `ShowUseCase` singleton.
        single<Storage> {
            StorageImpl(showUseCase = get<ShowUseCase>())
        }

        // the list mapper of the VOD API's answers, for any item type
        single<VodMapper> {
            // Created once and shared by every call to this `VodMapper`.
            val mapper = DTOVodItemsToVodItemsMapperImpl()
            // Because of type erasure, the cast below performs no runtime check. The element type
            // is taken to be `DTOVodItem`.
            @Suppress("UNCHECKED_CAST")
            object : VodMapper {
                override fun map(value: Item.ReceiveArrayItem<*>) = mapper.map(value as Item.ReceiveArrayItem<DTOVodItem>)
            }
        }

        single<ContentApi> {
            // Uses the three qualified API providers plus four mappers and the timezone
            // interactor. Each qualifier passed to `get` must be the same `named<...>()` used when
            // the provider was registered.
            VodRepository(
                vodApiV3 = get<ApiProvider<VodCollectionApi>>(named<VodCollectionApi>()),
                vodApiV2 = get<ApiProvider<VodMetadataApi>>(named<VodMetadataApi>()),
                catchUpApiV1 = get<ApiProvider<CatchupApi>>(named<CatchupApi>()),
                mapVodItemsFromNetwork = get<VodMapper>(),
                mapDTOProgramToRecommendation = get<CatchupMapping>(),
                mapVodCollectionContentItem = get<VodCollectionItemMapper>(),
                mapArrayItemToVodItems = get<VodItemMapper>(),
                timezone = get<Timezone>()
            )
        }

        // These three providers differ only in `clazz` and qualifier. They share the client
        // config, `MDS_URL` and the Retrofit builder registered as "DEFAULT_RETROFIT_PROVIDER".
        // `named<T>()` builds its qualifier from the type, so lookups must use the same type
        // argument.
        single<ApiProvider<VodMetadataApi>>(named<VodMetadataApi>()) {
            ApiProvider(
                clientConfig = get<ClientConfig>(),
                clientUrlType = ClientUrlType.MDS_URL,
                clazz = VodMetadataApi::class,
                builder = get<Retrofit.Builder>(named("DEFAULT_RETROFIT_PROVIDER"))
            )
        }

        single<ApiProvider<VodCollectionApi>>(named<VodCollectionApi>()) {
            ApiProvider(
                clientConfig = get<ClientConfig>(),
                clientUrlType = ClientUrlType.MDS_URL,
                clazz = VodCollectionApi::class,
                builder = get<Retrofit.Builder>(named("DEFAULT_RETROFIT_PROVIDER"))
            )
        }

        // Consumers must ask for this provider with `named<ShowsApi>()`. An unqualified request
        // for `ApiProvider<ShowsApi>` does not match it.
        single<ApiProvider<ShowsApi>>(named<ShowsApi>()) {
            ApiProvider(
                clientConfig = get<ClientConfig>(),
                clientUrlType = ClientUrlType.MDS_URL,
                clazz = ShowsApi::class,
                builder = get<Retrofit.Builder>(named("DEFAULT_RETROFIT_PROVIDER"))
            )
        }

        single<VodCollectionItemMapper> {
            VodCollectionItemMapperImpl()
        }

        // Bound under the aliased `RowPayloadSource` type.
        single<RowPayloadSource> { RowPayloadMapper() }
    }

    /**
     * Returns the module built at object initialisation, not a new one.
     */
    fun getModule() = module

    /**
     * The currency is also captured once here, so later changes to the setting are not seen by
     * this formatter.
     */
    private fun priceLabelMapper(
        settings: SettingsRepository,
        currencySelector: String,
        priceSelector: String,
        buttonActionMapper: ButtonActionMapper
    ): PriceLabelMapper {
        // `priceSelector` goes to `pricePattern` and `currencySelector` to `currencyPattern`. The
        // selected currency is read once from settings, with `AppConstants.rubUnicode` passed as
        // the default currency code.
        return PriceLabelFormatter(
            pricePattern = priceSelector,
            currencyPattern = currencySelector,
            currencyCode = settings.currencyString,
            defaultCurrencyCode = AppConstants.rubUnicode,
            localBtnNameMerger = buttonActionMapper
        )
    }
}
