package app.di6

import app.R
import app.api.ApiProvider
import auth.AuthRepository
import com.zenrorio.registration.usecase.login.token.DrmAuthWithTokenUseCaseImpl as DrmAuthWithTokenInteractor
import com.zenrorio.registration.usecase.login.token.DrmAuthWithTokenUseCase
import app.repository.OfferRepository
import domain.RegistrationContract as RegistrationSource
import com.zenrorio.registration.usecase.login.sms.DrmAuthWithLoginSmsUseCaseImpl as ResolverInteractor
import com.zenrorio.registration.usecase.login.sms.DrmAuthWithLoginSmsUseCase as ResolverUseCase
import auth.registration.RegistrationRepository as RemoteAuthRepository
import auth2.AuthCommand
import auth2.AuthGateway
import auth2.AuthRequests
import auth2.AuthService
import app.auth.session.DrmAuthWithCodeHelper
import app.auth.session.SessionService
import app.ralnora.CodeAuthSuccessViewModel
import app.ralnora.DrmCodeAuthViewModel
import app.connectivity.StartViewModel
import app.counter.ChannelSyncUseCase
import app.deeplink.DeepLinkViewModel
import app.categories.CategoryManager
import app.categories.ChannelsProvider
import app.epg.CurrentFollowingSource
import app.epg.EpgLoader
import app.epg3.EpgNetwork
import app.tv.mapping.ProgramListMapper
import app.tv.mapping.ProgramListMapperImpl
import app.common.choose
import com.zenrorio.util.AppConfig
import app.registration.RegistrationInteractor
import app.registration.RegistrationUseCase
import app.registration.api.TricolorService as RegistrationApi
import registration.RegistrationRepository
import auth.AuthResultSource
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module
import registration.errors.ErrorBodyConverter
import registration.errors.ErrorBodyParser
import registration.errors.RegistrationMapper
import registration.errors.RegistrationResultMapper
import registration.offer.AssetOfferRepository
import registration.offer.DefaultOfferSource
import registration.offer.HttpOfferResultMapper
import registration.offer.OfferResultMapper
import registration.offer.OfferSource
import registration.offer.RegistrationRepository as RemoteOfferRepository
import registration.RegistrationViewModel
import com.zenrorio.feature.tvguide.ui.remaster.ui.leanback.rem.ItemFocusHighlight as ZoomDefaults
import com.zenrorio.feature.tvguide.ui.remaster.ui.leanback.rem.FocusHighlight as ZoomFactor
import com.zenrorio.feature.router.FeatureRouter
import app.tornetro.ui.TvodViewModel
import app.payment.socket.PaymentSocketApi
import app.payment.socket.PaymentSocketClient
import app.payment.socket.WsMessageProcessor
import websocket.HttpClientProvider
import app.stomp.StompMessageCodec
import app.stomp.StompEventMapper
import notification.NotificationDialogController
import notification.RequestHandler2
import app.channels.ui.EpgViewModel
import app.banner.BannerViewModel
import com.zenrorio.tools.helpers.constant.BannerType
import com.zenrorio.feature.router.Pages
import org.koin.dsl.bind

val module: Module = module {

    single<ErrorBodyConverter> { ErrorBodyParser()
    }

    single<RegistrationMapper> {
        val delegate: ErrorBodyConverter = get()
        // Both strings are read once, when the mapper is created, and kept for the singleton's
        // lifetime.
        RegistrationResultMapper(
            delegate, 
            androidContext().getString(R.string.server_index_not_internal),
            androidContext().getString(R.string.server_not_internal_partner))
    }

    single<OfferSource> { DefaultOfferSource()
    }

    single<AuthRepository> {
        // The qualifier must match the one on the ApiProvider definition; an unqualified
        // get<ApiProvider>() would not find that binding and fails at resolution time.
        RemoteAuthRepository(
            "Android tv",
            get<ApiProvider<RegistrationApi>>(TypeQualifier(RegistrationApi::class)),
            get<RegistrationMapper>())
    }

    single<RegistrationUseCase> { RegistrationInteractor(get())
    }

    single<DrmAuthWithTokenUseCase> { DrmAuthWithTokenInteractor(get())
    }

    single<ResolverUseCase> { ResolverInteractor(get())
    }

    single<RegistrationSource> {
        // Uses the same qualified ApiProvider as the auth repository, so both share one provider
        // instance.
        RegistrationRepository(get<ApiProvider<RegistrationApi>>(TypeQualifier(RegistrationApi::class)))
    }

    single<OfferResultMapper> { HttpOfferResultMapper()
    }

    single<OfferRepository> {
        // The flag is read once, when this single is first resolved, so later changes to AppConfig
        // do not switch the repository.
        val useBundledOffer = AppConfig.IS_OFFER_LOCAL
        val assetRepository = AssetOfferRepository(androidContext().assets, "Offer.txt")
        val api = get<ApiProvider<RegistrationApi>>(TypeQualifier(RegistrationApi::class))
        val store = get<OfferSource>()
        val mapper = get<OfferResultMapper>()
        // Both repositories are built; the flag picks which one is registered.
        choose<OfferRepository>(
            useBundledOffer,
            assetRepository,
            RemoteOfferRepository(
                mapper,
                store,
                api
            )
        )
    }

    single<AuthRequests> { AuthService(get())
    }

    single<AuthCommand> { AuthGateway(get())
    }

    // The subscriptions screen's connection status and list.
    viewModel { OttStatusViewModelFactory().invoke(this, it) as servicegrid.OttStatusViewModel }
    viewModel { ChannelViewModelFactory().invoke(this, it) as app.services.subscriptions.SubscriptionsViewModel }
    // The periods of a package that the subscriptions list opens, and the order that the pay screens send (ChooseCardActivity).
    viewModel { ServiceViewModelFactory().invoke(this, it) as app.services.purchase.ServicePurchaseViewModel }
    // The package's contents that its periods page opens (SubscriptionPeriodsFragment), from the package's feeds.
    viewModel { servicegrid.ServiceGridViewModel(get(), get(), get(), get()) }
    single<app.service.packages.ServicePackageUseCase> { app.service.packages.ServicePackageRepository(get()) }
    single<app.grid.GridNavigator> { app.grid.GridItemMapper() }
    viewModel { CheckoutViewModelFactory().invoke(this, it) }
    // A package's screens (ServiceActivity and the package page that the list opens), My Movies' DRM info,
    // the web pay page's messages (ActivityPayWeb), a card's page (ActivityCardManage) and the card binding page (ActivityWebAddCard).
    viewModel { servicegrid.ServicePackageViewModel(get(), get(), get(), get(), get(), get(), get()) }
    viewModel { ContentViewModelFactory().invoke(this, it) as servicepackage.ServicePackageViewModel }
    viewModel { ReportViewModelFactory.invoke(this, it) }
    viewModel { ProfileStoreFactory.invoke(this, it) }
    viewModel { payment.ui.PaymentCardViewModel(get(), get()) }
    // The card page's own statistics, its auto-payment switch and its unbinding (CardSettingsFragment's pages).
    viewModel { payment.ui.StatisticViewModel(get()) }
    viewModel { app.autopayment.AutopaymentViewModel(get(), get(), get(), get()) }
    viewModel { app.cardmanage.CardRemovalViewModel(get(), get(), get(), get()) }
    // A held package's tariff change or auto-prolong cancel (ZentaNixFragment, from the package page's offers).
    viewModel { app.zentanix.ZentaNixViewModel(get(), get(), get(), get()) }
    viewModel { addcard.PaymentViewModel(get(), get(), get(), get(), get()) }
    // The periods of a package that the stepped purchase (ActivityBuyStepped's GuidedBuyStepFragment) offers.
    viewModel { app.payment2.SubscriptionPeriodsViewModel(get()) }
    // Its offer-screen statistics (GuidedPaymentFragment).
    viewModel { GridRepositoryFactory.invoke(this, it) }

    single<ZoomDefaults> {
        ZoomDefaults(ZoomFactor.ZOOM_FACTOR_MEDIUM, ZoomFactor.ZOOM_FACTOR_MEDIUM, false)
    }

    // The explicit type parameter makes the helper depend on SessionService itself; resolution
    // fails at first use if no SessionService definition is loaded.
    single<AuthResultSource> { DrmAuthWithCodeHelper(get<SessionService>()) }

    // Each get() resolves by the constructor parameter's declared type.
    viewModel<DrmCodeAuthViewModel> {
        DrmCodeAuthViewModel(
            drmAuthWithCodeUseCase = get(), 
            statisticSender = get(), 
            resourcesProvider = get()
        )
    }

    viewModel<CodeAuthSuccessViewModel> {
        CodeAuthSuccessViewModel()
    }
    // The sign-in screen's own view model (ActivityRalnoRa): its result and statistics.
    viewModel { GatewayViewModelFactory().invoke(this, it) as RegistrationViewModel }
    // The offer screen's (ActivityOffer) acceptance, over the offer requests above.
    viewModel { app.offer.viewmodel.OfferAcceptViewModel(get(), get(), get()) }
    // The profile's screens: account (and its cards), settings, support, e-mail.
    viewModel { ProfileViewModelFactory().invoke(this, it) as drm2.OttSignalStatusViewModel }
    // The full description's (DetailsActivity) connection state.
    viewModel { app.vod.player.OttSignalStatusPresenter(get()) }
    viewModel { OrderViewModelFactory2().invoke(this, it) as app.payment.items.AccountCardsViewModel }
    viewModel { ReviewViewModelFactory().invoke(this, it) as app.settings3.OttSignalStatusCardItem }
    viewModel { DeviceListViewModelFactory().invoke(this, it) as app.settings3.SettingsViewModel }
    viewModel { app.support.OttSignalStatusController(get()) }
    viewModel { app.support.SupportViewModel(get(), get()) }
    viewModel { SubscriptionViewModelFactory2().invoke(this, it) as payment.email.AddEmailViewModel }
    // The server's parental PIN (api/v1/parent-pin/ on the MDS) and its actions, for the PIN screens.
    single<app.parentalcontrol2.ParentalControlRepository> {
        com.zenrorio.parentalcontrol.ParentalControlRepositoryImpl(
            ApiProvider(get(), app.config.ClientUrlType.MDS_URL, com.zenrorio.parentalcontrol.ParentalControlApi::class,
                get(org.koin.core.qualifier.named("DEFAULT_RETROFIT_PROVIDER"))),
            app.parentalcontrol3.ParentalControlStateMapper(app.parentalcontrol3.ErrorResponseMapper()),
            app.parentalcontrol3.ParentalControlNoContentMapper(app.parentalcontrol3.ErrorResponseMapper()),
        )
    }
    single<app.parentalcontrol2.ParentalControlAction> { app.parentalcontrol2.ParentalControlActionHandler(get()) }
    viewModel { parentalcontrol.ParentalControlViewModel(get(), get(), get(), get()) }
    single { parentalcontrol.DrmAuthSynchronizer(get(), get(), get(), get()) }
    viewModel { parentalcontrol.ParentalControlViewModel2(get(), get(), get(), get(), get()) }
    viewModel { parentalcontrol.pin.PinInputViewModel(get(), get(), get(), get(), get()) }
    viewModel { dropPin.DropPinViewModel(get(), get(), get(), get(), get(), get()) }
    viewModel { eighteen.ParentalControlViewModel(get(), get(), get(), get()) }
    viewModel { PurchaseViewModelFactory().invoke(this, it) as app.moreinfo2.ProgramDetailsViewModel }
    single<app.tv.mapping.TimeLabelMapper> { app.tv.mapping.TimeLabelFormatter() }
    // The programme card's blackout check (BlackoutChecker over the channel list).
    single { HistoryDefinition.create(this, it) }

    // The launcher's start sequence: its view model and the channel and configuration refresh it ends with.
    viewModel { PlayerViewModelFactory().invoke(this, it) as StartViewModel }
    single { PlaybackControllerDefinition.create(this, it) }
    single { ChannelSyncUseCase(get()) }
    single { ApiClientDefinition.create(this, it) }
    // The launcher's deep-link view model and its link parser.
    viewModel { DeepLinkViewModel(get(), get(), get(), get(), get(), get(), get()) }
    single { CacheDefinition.create(this, it) }
    // The monetization labels' style on the poster cards (LabelPosterDelegate).
    single { DataSourceDefinition.create(this, it) }
    // The channel list that the deep-link view model takes, over the category and channel store.
    single<ChannelsProvider> { CategoryManager(get(), get(), get(), get(), get(), get()) }
    // Whether a channel may play (signal, session, content status), which PlayerLauncher asks before it opens the player.
    single<channel.status.ErrorProvider> { channel.status.ChannelErrorProvider(get(), get(), get(), get()) }
    // The current and following programmes that the deep-link view model and the guide read, over the EPG requests.
    single<CurrentFollowingSource> { ConfigProviderDefinition.create(this, it) }
    single<EpgNetwork> { SessionDefinition.create(this, it) }
    single<ProgramListMapper> { ProgramListMapperImpl(get()) }
    single { EpgLoader(get(), get()) }
    single { DefaultConfigDefinition.create(this, it) }
    // ActivityMain's tab router, built with the FragmentManager and Context it passes.
    factory<FeatureRouter> { RouterFactoryDefinition.create(this, it) }
    // The process lifecycle observer that App adds (EPG, statistics, reminders and channel refresh), and the reminders' poller it starts.
    single { ContentRepositoryDefinition.create(this, it) }
    single { PlayerDefinition.create(this, it) }
    // ActivityMain's view model, over the ESB payment socket.
    viewModel { PaymentViewModelFactory().invoke(this, it) as TvodViewModel }
    single<PaymentSocketApi> {
        PaymentSocketClient(get(), WsMessageProcessor(), get(), get(), HttpClientProvider(), StompMessageCodec(), StompEventMapper(get()), get())
    }
    // SmartPay's pay flow (PayFlowFragment) on a Sber device, over the same socket and Paylib.
    viewModel { feature.smartpay.SmartPayViewModel(get(), get(), get(), get(), get(), get()) }
    // The reminders of the TV guide and of the screens that show their dialog.
    single { NotificationDialogController() } bind RequestHandler2::class
    // The reminders dialog's row formatters (NotificationsAdapter): the coloured start time over the label styles.
    single { MapperDefinition.create(this, it) }
    single { DataSourceDefinition.create(this, it) }
    // The TV guide tab (TvGuideFragment): channels, their programmes and reminders.
    viewModel { EpgViewModel(get(), get(), get(), get(), get(), get(), get(), get()) }
    single<app.tv.mapping.ChannelItemMapper> { app.tv.mapping.ChannelItemMapperImpl() }
    single { MapperFactoryDefinition.create(this, it) }
    single { ChannelListDefinition.create(this, it) }
    single { EmptyAnalyticsDefinition.create(this, it) }
    // The Films and Serials tabs (VodShowcaseFragment, SerialsShowcaseFragment).
    viewModel { PlaybackViewModelFactory.create(this, it) }
    viewModel { SearchViewModelFactory.create(this, it) }
    // Their banners, with the screen's banner type and page.
    viewModel { (bannerType: BannerType, page: Pages) -> BannerViewModel(bannerType, page, get(), get()) }

}
