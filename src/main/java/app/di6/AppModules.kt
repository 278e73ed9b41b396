package app.di6

import app.R
import app.api.ApiProvider
import app.auth.AuthRepository
import app.auth.DrmAuthWithTokenInteractor
import com.zenrorio.registration.usecase.login.token.DrmAuthWithTokenUseCase
import app.auth.OfferRepository
import app.auth.RegistrationSource
import app.auth.ResolverInteractor
import app.auth.ResolverUseCase
import app.auth.remote.RemoteAuthRepository
import auth2.AuthCommand
import auth2.AuthGateway
import auth2.AuthRequests
import auth2.AuthService
import app.auth.session.DrmAuthWithCodeHelper
import app.auth.session.SessionService
import app.ralnora.CodeAuthSuccessViewModel
import app.ralnora.DrmCodeAuthViewModel
import app.common.choose
import app.config2.AppConfig
import app.registration.RegistrationInteractor
import app.registration.RegistrationUseCase
import com.zenrorio.reg.rest.RegistrationApi
import app.registration.remote.RegistrationRepository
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
import registration.offer.RemoteOfferRepository
import tv.focus.animation.ZoomDefaults
import tv.focus.animation.ZoomFactor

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
            tag = "Android tv",
            api = get<ApiProvider<RegistrationApi>>(TypeQualifier(RegistrationApi::class)),
            mapper = get<RegistrationMapper>())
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
        val useBundledOffer = AppConfig.instance.useBundledOffer
        val assetRepository = AssetOfferRepository(androidContext().assets, "Offer.txt")
        val api = get<ApiProvider<RegistrationApi>>(TypeQualifier(RegistrationApi::class))
        val store = get<OfferSource>()
        val mapper = get<OfferResultMapper>()
        // Both repositories are built; the flag picks which one is registered.
        choose<OfferRepository>(
            useBundledOffer,
            assetRepository,
            RemoteOfferRepository(
                mapper = mapper,
                store = store,
                api = api
            )
        )
    }

    single<AuthRequests> { AuthService(get())
    }

    single<AuthCommand> { AuthGateway(get())
    }

    single<ZoomDefaults> {
        ZoomDefaults(ZoomFactor.ZOOM_FACTOR_MEDIUM, ZoomFactor.ZOOM_FACTOR_MEDIUM, false)
    }

    // The explicit type parameter makes the helper depend on SessionService itself; resolution
    // fails at first use if no SessionService definition is loaded.
    single<AuthResultSource> { DrmAuthWithCodeHelper(get<SessionService>()) }

    // Each get() resolves by the constructor parameter's declared type.
    viewModel<DrmCodeAuthViewModel> {
        DrmCodeAuthViewModel(
            authSource = get(), 
            sender = get(), 
            resources = get()
        )
    }

    viewModel<CodeAuthSuccessViewModel> {
        CodeAuthSuccessViewModel()
    }

}
