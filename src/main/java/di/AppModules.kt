/*
 * Koin module that wires the app's dependencies: the database, preferences, the network API,
 * mappers, validators, DRM, navigation, card factories and the SDK client. A `single` is built
 * lazily on first request and then shared for the container's lifetime. A `factory` builds a new
 * instance on every request. Constructor arguments come from `get()`, which resolves them by the
 * expected parameter type (or by a qualifier), so each of those types must be defined in the
 * started graph or resolution fails when the definition is first built. `androidContext()`
 * requires the container to be started with an Android context.
 */
package di

import androidx.core.util.PatternsCompat
import app.api.ApiProvider
import app.config2.AppConfig
import com.zenrorio.registration.gateway.AuthorizationInteractor
import com.zenrorio.feature.ralnora.interactor.AuthorizationInteractorImpl
import app.settings3.SettingsCardItemFactory
import app.settings3.SettingsCardItemFactoryImpl
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import app.config.ClientUrlType
import errors.ConnectionErrorMessageProvider
import app.playback.control2.ExpiredItemsRemover
import app.playback.control2.PlaybackControl
import com.zenrorio.database.AppDatabase
import app.database.AppDatabaseProvider
import app.database.RoomAppDatabase
import app.prefs.PreferenceStore
import app.prefs.SharedPreferencesStore
import androidx.room.RoomDatabase
import app.dispatchers.CoroutineDispatchers
import app.error.DurationCodec
import app.error.LocalizedDurationCodec
import app.epg2.EpgRepository
import app.epg2.EpgRepositoryImpl
import app.epg2.ProgramApi
import app.search2.ChannelSearchFilter
import app.search2.ChannelSearch
import com.zenrorio.feature.di.provideIdenticalSymbols
import com.zenrorio.feature.di.provideIgnoredSymbols
import binder.connection.BinderHelperFactory
import binder.connection.HelperFactory
import app.channels.mapping.ChannelItemMapper
import app.channels.mapping.ChannelItemMapperImpl
import app.channels.mapping.FavoriteChannelMapper
import app.channels.mapping.FavoriteMapper
import com.zenrorio.core.mds.ApiService
import app.navigation.CollectionNavigation
import app.navigation.CollectionNavigationImpl
import app.navigation.EpgEventAction
import app.navigation.EpgLaunchContract
import app.navigation.PlaybackLauncher
import app.navigation.VodAction
import app.navigation.VodNavigator
import app.navigation.WatchHistoryNavigation
import app.notifications.NotificationsViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.binds
import org.koin.dsl.module
import app.payment.items.PaymentItemFactory
import app.payment.items.PaymentItemFactoryImpl
import app.auth.screens.PhoneMaskProvider
import phone.PhoneMaskProviderImpl
import app.playback.ErrorMessageProvider
import com.zenrorio.feature.profile.ProfileCardItemFactory
import com.zenrorio.feature.profile.ProfileCardItemFactoryImpl
import channels.refresh.ChannelsRefresher
import channels.refresh.DefaultChannelsRefresher
import sdk.SdkClient
import sdk.SdkClientFactory
import com.zenrorio.search.SearchUseCase
import com.zenrorio.search.SearchUseCaseImpl
import app.auth.session.SessionService
import app.auth.session.WalleDrmManager as DrmManager
import drm.DrmSession
import app.tv.mapping.CategoryChannelMapper
import app.tv.mapping.CategoryListMapper
import app.tv.mapping.ProgramEpgEventMapper
import com.zenrorio.tv.channels.mapping.DtoChannelToChannelMapper
import com.zenrorio.tv.channels.mapping.DtoChannelToChannelMapperImpl
import org.koin.dsl.bind
import app.util2.whenOrNull
import com.zenrorio.validator.MailValidator
import com.zenrorio.validator.MailValidatorImpl
import com.zenrorio.validator.PhoneValidator
import com.zenrorio.validator.PhoneValidatorImpl

val appModule = module {
    // createDatabase() runs once, on the first request for this AppDatabase, and every consumer
    // shares the result.
    single<AppDatabase> { AppDatabaseProvider(androidContext()).createDatabase() }
    // The same database as the PIN synchronizer, the notification poller and the category manager read it.
    // The preferences that the statistics and settings repositories keep.
    single<PreferenceStore> { SharedPreferencesStore(androidContext()) }
    // Wraps the same instance built above in the app.database type, which is written fully
    // qualified because it shares its simple name with the imported AppDatabase. The cast throws
    // ClassCastException if that instance is not a RoomDatabase.
    single<app.database.AppDatabase> { RoomAppDatabase(get<AppDatabase>() as RoomDatabase) }

    single {
        // The Retrofit builder is looked up by the string qualifier "DEFAULT_RETROFIT_PROVIDER",
        // which must match the name on its definition character for character.
        ApiProvider(
            clientConfig = get(),
            clientUrlType = ClientUrlType.MDS_URL,
            clazz = ApiService::class,
            builder = get(named("DEFAULT_RETROFIT_PROVIDER")),
        )
    }

    single<AuthorizationInteractor> { AuthorizationInteractorImpl(get()) }

    single<DurationCodec> { LocalizedDurationCodec(get()) }

    single<ChannelItemMapper> { ChannelItemMapperImpl() }

    single<FavoriteMapper> { FavoriteChannelMapper() }

    single<DtoChannelToChannelMapper> { DtoChannelToChannelMapperImpl() }

    single { ProgramEpgEventMapper() }

    single<CategoryListMapper> {
        CategoryChannelMapper(
            dtoChannelToChannelMapper = get(),
        )
    }

    single<ConnectionErrorMessageProvider> { ErrorMessageProvider(get()) }

    // A factory, so each injection point receives its own PhoneMaskProviderImpl.
    factory<PhoneMaskProvider> { PhoneMaskProviderImpl() }

    // AppConfig.INSTANCE is read each time a validator is created, so every injection sees the
    // config values current at that moment. Example: pinLength 4 gives phoneCode '4' and pinLength
    // 42 gives '4'.
    factory<PhoneValidator> {
        AppConfig.INSTANCE.run {
            PhoneValidatorImpl(
                phoneLength = codeLength,
                // the first digit of the pin length, or null when the pin length is -1
                phoneCode = whenOrNull(pinLength != -1, pinLength.toString().firstOrNull()),
            )
        }
    }

    // One DrmManager instance answers requests for DrmManager, SessionService and DrmSession, so
    // state held by one of these views is seen through the others.
    single<DrmManager> { DrmManager(androidContext()) } binds arrayOf(SessionService::class, DrmSession::class)

    // Email validation uses the AndroidX PatternsCompat address regex.
    single<MailValidator> { MailValidatorImpl(PatternsCompat.EMAIL_ADDRESS) }

    // Both symbol helpers take their argument from the graph by type, and the two resolved sets
    // configure the same filter.
    single<ChannelSearch> {
        ChannelSearchFilter(
            ignoredSymbols = provideIgnoredSymbols(get()),
            identicalSymbolsArray = provideIdenticalSymbols(get()),
        )
    }

    // Glide's RequestManager is created once from the Koin Android context and shared by all
    // consumers.
    single<RequestManager> { Glide.with(androidContext()) }

    // View model definition, so instances are kept per ViewModelStoreOwner rather than shared
    // app-wide.
    viewModel {
        NotificationsViewModel(
            notificationsListener = get(),
            channelsProvider = get(),
        )
    }

    // PlaybackLauncher is exposed only as WatchHistoryNavigation. Its four collaborators are
    // resolved by type.
    single<WatchHistoryNavigation> {
        PlaybackLauncher(
            getActionsUseCase = get(),
            drmInteractor = get(),
            adsInteractorWrapper = get(),
            resourcesProvider = get(),
        )
    }

    single<EpgLaunchContract> { EpgEventAction(get()) }

    single<CollectionNavigation> { CollectionNavigationImpl(get()) }

    single<VodAction> { VodNavigator(get()) }

    // Both arguments are resolved positionally by the types of the constructor's parameters.
    single<ChannelsRefresher> { DefaultChannelsRefresher(get(), get()) }

    factory<SearchUseCase> {
        SearchUseCaseImpl(
            searchGateway = get(),
            channelCaseGateWay = get(),
        )
    }

    // ExpiredItemsRemover has no dependencies, and each request gets a fresh instance.
    factory<PlaybackControl> { ExpiredItemsRemover() }

    single<ProfileCardItemFactory> {
        ProfileCardItemFactoryImpl(
            resourcesProvider = get(),
            settingsRepository = get(),
        )
    }

    single<SettingsCardItemFactory> {
        SettingsCardItemFactoryImpl(
            resourcesProvider = get(),
            settingsRepository = get(),
            drmInteractor = get(),
        )
    }

    single<PaymentItemFactory> {
        PaymentItemFactoryImpl(
            resourcesProvider = get(),
            drmInteractor = get(),
            settingsRepository = get(),
        )
    }

    single<HelperFactory> { BinderHelperFactory() }

    // Registered under the concrete type and the EpgRepository that its consumers request. The
    // ProgramApi qualifier must match its own definition.
    single<EpgRepositoryImpl> {
        // named<ProgramApi>() is a type-based qualifier, so it resolves a different API service
        // than an unqualified get(). The two mappers and timezone are resolved by type.
        EpgRepositoryImpl(
            dtoCategoryToCategoryMapper = get(),
            dtoProgramToEpgEventMapper = get(),
            tvApiService = get(named<ProgramApi>()),
            timezone = get(),
        )
    } bind EpgRepository::class

    // Each injection builds a new SdkClientFactory and calls create(), so consumers get separate
    // clients. CoroutineDispatchers is passed directly rather than resolved from the graph.
    factory<SdkClient> {
        SdkClientFactory(
            context = androidContext(),
            dispatchers = CoroutineDispatchers,
            helperFactory = get(),
        ).create()
    }
}
