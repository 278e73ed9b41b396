/*
 * Declares a Koin module that wires the registration, login, offer and code-authorization layers:
 * mappers feed gateways, gateways feed use cases, and use cases feed the view models. Every
 * binding except the two view models is a single, so each interface resolves to one shared
 * instance per Koin container, built lazily on its first request. Each get() argument is resolved
 * by the constructor parameter's type, from this module or any other loaded module.
 */
package com.zenrorio.feature.di

import com.zenrorio.R
import com.zenrorio.feature.ralnora.pages.auth.code.AuthCodeViewModel
import com.zenrorio.feature.ralnora.pages.auth.code.SuccessCodeAuthViewModel
import com.zenrorio.feature.drm.DrmAuthWithCodeUseCaseImpl
import com.zenrorio.feature.tvguide.ui.remaster.ui.leanback.rem.FocusHighlight
import com.zenrorio.feature.tvguide.ui.remaster.ui.leanback.rem.ItemFocusHighlight
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.mapper.ErrorBodyToRegistrationErrorItemMapper
import com.zenrorio.mapper.ErrorBodyToRegistrationErrorItemMapperImpl
import com.zenrorio.mapper.RegistrationResponseToRegistrationResultMapper
import com.zenrorio.mapper.RegistrationResponseToRegistrationResultMapperImpl
import com.zenrorio.message.MessageGateWayImpl
import com.zenrorio.offer.OfferDatabaseGateWayImpl
import com.zenrorio.offer.OfferRestGateWayImpl
import com.zenrorio.offer.PostGetOfferResponseMapper
import com.zenrorio.offer.PostGetOfferResponseMapperImpl
import com.zenrorio.offer.PostOfferResponseToPostOfferResultMapper
import com.zenrorio.offer.PostOfferResponseToPostOfferResultMapperImpl
import com.zenrorio.reg.gateway.RegistrationGateWayImpl
import com.zenrorio.common.Constant
import com.zenrorio.registration.gateway.MessageGateWay
import com.zenrorio.registration.gateway.OfferGateWay
import com.zenrorio.registration.gateway.RegistrationGateWay
import com.zenrorio.registration.usecase.login.code.DrmAuthWithCodeUseCase
import com.zenrorio.registration.usecase.login.sms.DrmAuthWithLoginSmsUseCase
import com.zenrorio.registration.usecase.login.sms.DrmAuthWithLoginSmsUseCaseImpl
import com.zenrorio.registration.usecase.login.token.DrmAuthWithTokenUseCase
import com.zenrorio.registration.usecase.login.token.DrmAuthWithTokenUseCaseImpl
import com.zenrorio.registration.usecase.offer.GetOfferOrPrivacyUseCase
import com.zenrorio.registration.usecase.offer.GetOfferOrPrivacyUseCaseImpl
import com.zenrorio.registration.usecase.offer.PostAcceptOfferUseCase
import com.zenrorio.registration.usecase.offer.PostAcceptOfferUseCaseImpl
import com.zenrorio.registration.usecase.reg.RegistrationUseCase
import com.zenrorio.registration.usecase.reg.RegistrationUseCaseImpl
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.util.AppConfig
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Must be passed to startKoin or loadKoinModules before any of these types are requested. A get()
 * with no matching definition fails only when the binding is resolved, not when the module is
 * declared.
 */
val ralnoraModule = module {

    single<ErrorBodyToRegistrationErrorItemMapper> {
        ErrorBodyToRegistrationErrorItemMapperImpl()
    }

    single<RegistrationResponseToRegistrationResultMapper> {
        // Both error strings are read through ResourceHelper once, when this singleton is first
        // created, and the mapper keeps those values for the container's lifetime.
        RegistrationResponseToRegistrationResultMapperImpl(
            get(),
            ResourceHelper.getString(R.string.err_no_infosystem),
            ResourceHelper.getString(R.string.err_no_text)
        )
    }

    single<PostOfferResponseToPostOfferResultMapper> {
        PostOfferResponseToPostOfferResultMapperImpl()
    }

    single<RegistrationGateWay> {
        // Constant.OPERATION_SYSTEM is passed as a fixed value. The other two arguments are
        // resolved by their parameter types.
        RegistrationGateWayImpl(
            Constant.OPERATION_SYSTEM,
            get(),
            get()
        )
    }

    single<RegistrationUseCase> {
        RegistrationUseCaseImpl(get())
    }

    single<DrmAuthWithTokenUseCase> {
        DrmAuthWithTokenUseCaseImpl(get())
    }

    single<DrmAuthWithLoginSmsUseCase> {
        DrmAuthWithLoginSmsUseCaseImpl(get())
    }

    single<MessageGateWay> { MessageGateWayImpl(get()) }

    single<PostGetOfferResponseMapper> {
        PostGetOfferResponseMapperImpl()
    }
    single<OfferGateWay> {
        // Both gateways are constructed before then is called, because they are plain arguments.
        // So the REST gateway's three dependencies are resolved even when AppConfig.IS_OFFER_LOCAL
        // selects the Offer.txt asset reader.
        AppConfig.IS_OFFER_LOCAL.then(
            OfferDatabaseGateWayImpl(androidContext().assets, "Offer.txt"),
            OfferRestGateWayImpl(get(), get(), get())
        )
    }

    single<PostAcceptOfferUseCase> {
        PostAcceptOfferUseCaseImpl(get())
    }

    single<GetOfferOrPrivacyUseCase> {
        GetOfferOrPrivacyUseCaseImpl(get())
    }

    single<ItemFocusHighlight> {
        // As a single, every injection point shares this one highlight instance and its zoom
        // configuration.
        ItemFocusHighlight(FocusHighlight.ZOOM_FACTOR_MEDIUM, FocusHighlight.ZOOM_FACTOR_MEDIUM, false)
    }

    single<DrmAuthWithCodeUseCase> {
        DrmAuthWithCodeUseCaseImpl(get(), get())
    }

    // Koin creates one instance per ViewModelStoreOwner, and it survives configuration changes.
    // Its four arguments are resolved by type.
    viewModel {
        AuthCodeViewModel(get(), get(), get(), get())
    }

    viewModel {
        // Takes no dependencies, so nothing else in this module must be resolvable to create it.
        SuccessCodeAuthViewModel()
    }
}
