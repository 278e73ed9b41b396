package com.zenrorio.feature.di

import com.zenrorio.feature.ralnora.pages.ActivityRalnoRaSteppedViewModel
import com.zenrorio.feature.ralnora.pages.auth.id.GuidedIdFragmentViewModel
import com.zenrorio.feature.ralnora.pages.auth.login.GuidedLoginAndPassViewModel
import com.zenrorio.feature.ralnora.pages.auth.sms.GuidedAuthSmsViewModel
import com.zenrorio.feature.ralnora.pages.offer.reg.GuidedOfferRegViewModel
import com.zenrorio.feature.ralnora.pages.reg.id.GuidedTricolorIdRegFragmentViewModel
import com.zenrorio.feature.ralnora.pages.reg.phone.GuidedTricolorPhoneRegFragmentViewModel
import com.zenrorio.feature.ralnora.pages.reg.sms.GuidedRegSmsViewModel
import com.zenrorio.feature.ralnora.pages.start.GuidedRalnoRaStartViewModel
import com.zenrorio.feature.banner.BannerFragmentViewModel
import com.zenrorio.feature.collections.CollectionsViewModel
import com.zenrorio.feature.connection.CheckConnectionActivityViewModel
import com.zenrorio.feature.deeplink.DeepLinkViewModel
import com.zenrorio.feature.filters.viewmodels.FilterViewModel
import com.zenrorio.feature.filters.viewmodels.SortViewModel
import com.zenrorio.feature.grid.GridActivityViewModel
import com.zenrorio.feature.home.HomeFragmentViewModel
import com.zenrorio.feature.kids.KidsFragmentViewModel
import com.zenrorio.feature.main.viemodel.ActivityMainViewModel
import com.zenrorio.feature.moreinfo.ActivityMoreInfoViewModel
import com.zenrorio.feature.moreinfo.pages.details.DetailsActivityViewModel
import com.zenrorio.feature.moreinfo.pages.tv.FragmentMoreInfoCatchupViewModel
import com.zenrorio.feature.moreinfo.pages.tv.FragmentMoreInfoEpgViewModel
import com.zenrorio.feature.moreinfo.pages.vod.FragmentMoreInfoFilmViewModel
import com.zenrorio.feature.offer.ViewModelOffer
import com.zenrorio.feature.pay.guided.ActivityBuySteppedViewModel
import com.zenrorio.feature.pay.guided.BuySteppedAuthViewModel
import com.zenrorio.feature.pay.guided.ChooseOfferGroupViewModel
import com.zenrorio.feature.pay.guided.GuidedStepBaseFragmentViewModel
import com.zenrorio.feature.pay.pages.addcard.AddCardViewModel
import com.zenrorio.feature.pay.pages.addcard.ViewModelAddCardWebPage
import com.zenrorio.feature.pay.pages.choosecard.ChooseCardViewModel
import com.zenrorio.feature.pay.pages.lk.TariffViewModel
import com.zenrorio.feature.pay.pages.mail.InputMailViewModel
import com.zenrorio.feature.pay.pages.payweb.ActivityPayWebViewModel
import com.zenrorio.feature.persons.PersonsCardViewModel
import com.zenrorio.feature.player.pages.tv.PlayerTvViewModel
import com.zenrorio.feature.player.pages.vod.PlayerVodViewModel
import com.zenrorio.feature.profile.ProfileViewModel
import com.zenrorio.feature.profile.pages.account.AccountViewModel
import com.zenrorio.feature.profile.pages.addemail.ActivityAddEmailViewModel
import com.zenrorio.feature.profile.pages.cardactivator.CardActivatorViewModel
import com.zenrorio.feature.profile.pages.cardmanage.CardManageActivityViewModel
import com.zenrorio.feature.profile.pages.cardmanage.CardManageViewModel
import com.zenrorio.feature.profile.pages.cardmanage.autopayment.CardAutopaymentViewModel
import com.zenrorio.feature.profile.pages.cardmanage.deletecard.DeleteCardViewModel
import com.zenrorio.feature.profile.pages.mymovie.MyMovieViewModel
import com.zenrorio.feature.profile.pages.parentalcontrol.ParentalControlViewModel
import com.zenrorio.feature.profile.pages.settings.SettingsViewModel
import com.zenrorio.feature.profile.pages.support.SupportViewModel
import com.zenrorio.feature.profile.pages.support.about.DocumentTextViewModel
import com.zenrorio.feature.search.SearchFragmentViewModel
import com.zenrorio.feature.services.SubscriptionContentFragmentViewModel
import com.zenrorio.feature.services.active.ServicePackageViewModel
import com.zenrorio.feature.services.allsubsriptions.AllSubscriptionsViewModel
import com.zenrorio.feature.services.zentanix.ZentaNixControlViewModel
import com.zenrorio.feature.services.checkservicepurchase.CheckServicePurchaseStatusViewModel
import com.zenrorio.feature.services.inactive.SubscriptionPeriodViewModel
import com.zenrorio.feature.tvguide.ui.TvFragmentViewModel
import com.zenrorio.feature.vod.VodFragmentViewModelImpl
import com.zenrorio.feature.vod.serials.ui.page.SerialsFragmentViewModel

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import account.delete.AccountDeletionViewModel
import account.delete.DeleteAccountViewModel
import org.koin.dsl.module

/**
 * Each viewModel definition is a factory bound to the requesting owner's ViewModelStore: the same
 * Activity or Fragment gets back its existing instance, while a new owner gets a fresh one.
 * Definition order in this block has no effect, because get() calls are resolved only when a
 * ViewModel is created.
 */
val viewmodelModule: Module = module {
    // Each get() is resolved by the declared type of the constructor parameter in that position,
    // so changing the constructor needs a matching change here. A type with no definition in any
    // loaded module fails when this ViewModel is first requested, not at startup. androidContext()
    // needs the context passed to startKoin and throws without it.
    viewModel { TariffViewModel(androidContext(), get(), get(), get()) }

    viewModel { DetailsActivityViewModel(androidContext(), get(), get(), get()) }

    viewModel { ActivityMoreInfoViewModel(androidContext(), get(), get(), get()) }

    viewModel { FragmentMoreInfoFilmViewModel(androidContext(), get(), get(), get()) }

    // getOrNull() takes the first value of the matching type passed through parametersOf and gives
    // null when the caller passes none, so this constructor argument must accept null.
    viewModel { params -> BannerFragmentViewModel(params.getOrNull()) }

    viewModel { ViewModelAddCardWebPage(get()) }

    // Only the last argument comes from the caller's parameters; the context and the other
    // dependency come from the container, with the same null rule as above when no parameter is
    // passed.
    viewModel { params -> AddCardViewModel(androidContext(), get(), params.getOrNull()) }

    viewModel { PlayerVodViewModel() }

    viewModel { FragmentMoreInfoCatchupViewModel(androidContext(), get(), get(), get()) }

    viewModel { FragmentMoreInfoEpgViewModel(androidContext(), get(), get(), get()) }

    viewModel {
        // Eight arguments are resolved by type alone, so two parameters of the same type without a
        // qualifier receive the same definition.
        ChooseCardViewModel(
            androidContext(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    viewModel(definition = ActivityMainViewModelFactory)

    viewModel { GridActivityViewModel(androidContext(), get(), get(), get(), get()) }

    viewModel { PlayerTvViewModel(get(), get(), get()) }

    viewModel { GuidedStepBaseFragmentViewModel(androidContext(), get()) }

    viewModel { ActivityBuySteppedViewModel(androidContext(), get(), get(), get(), get()) }

    viewModel { CardActivatorViewModel(androidContext(), get()) }

    viewModel { ActivityPayWebViewModel(androidContext(), get(), get(), get(), get()) }

    viewModel { VodFragmentViewModelImpl(androidContext(), get(), get(), get(), get()) }

    viewModel { SerialsFragmentViewModel(get(), get(), get()) }

    viewModel { TvFragmentViewModel(androidContext(), get(), get(), get()) }

    viewModel(definition = InputMailViewModelFactory)

    viewModel { SearchFragmentViewModel(androidContext(), get(), get(), get()) }

    viewModel { GuidedRalnoRaStartViewModel(androidContext(), get()) }

    viewModel { GuidedIdFragmentViewModel(androidContext(), get(), get()) }

    viewModel { GuidedTricolorIdRegFragmentViewModel(androidContext(), get()) }

    viewModel { GuidedTricolorPhoneRegFragmentViewModel(androidContext(), get()) }

    viewModel { GuidedLoginAndPassViewModel(androidContext(), get()) }

    viewModel { GuidedOfferRegViewModel(androidContext(), get(), get()) }

    viewModel { GuidedAuthSmsViewModel(androidContext(), get(), get()) }

    viewModel { GuidedRegSmsViewModel(androidContext(), get(), get()) }

    viewModel { ActivityRalnoRaSteppedViewModel(androidContext(), get(), get(), get()) }

    // viewModelOf fills every constructor parameter through get(), so constructor changes need no
    // edit here, but every parameter type must have a definition in a loaded module.
    viewModelOf(::CheckConnectionActivityViewModel)

    // The caller's parameter is optional here too; with none passed the constructor receives null.
    viewModel { params -> ViewModelOffer(params.getOrNull()) }

    viewModel { HomeFragmentViewModel(androidContext(), get(), get(), get(), get()) }

    viewModel { CollectionsViewModel(androidContext(), get(), get(), get(), get()) }

    viewModel { KidsFragmentViewModel(androidContext(), get(), get(), get(), get()) }

    viewModel { SubscriptionContentFragmentViewModel(androidContext(), get(), get(), get()) }

    viewModel { SubscriptionPeriodViewModel(androidContext(), get()) }

    viewModel { ChooseOfferGroupViewModel(androidContext(), get()) }

    viewModel { CheckServicePurchaseStatusViewModel(androidContext(), get()) }

    viewModel { PersonsCardViewModel(get(), get()) }

    viewModel(definition = BuySteppedAuthViewModelDefinition)

    viewModel{ FilterViewModel(androidContext(), get(), get()) }

    viewModel{ SortViewModel(androidContext(), get(), get()) }

    viewModel{
        AllSubscriptionsViewModel(
            androidContext(), get(), get(), get(), get()
        )
    }

    viewModel{ AccountViewModel(androidContext(), get()) }

    viewModel{ AccountDeletionViewModel(get()) }

    viewModel{ DeleteAccountViewModel(get(), get()) }

    viewModel{ ActivityAddEmailViewModel(get()) }

    viewModel(definition = MyMovieViewModelDefinition)

    viewModel { ZentaNixControlViewModel(get()) }

    viewModel{ ServicePackageViewModel(androidContext(), get()) }

    viewModel{ ProfileViewModel(androidContext(), get(), get(), get(),get()) }

    viewModel{ DeleteCardViewModel(androidContext(),get()) }
    viewModel{ CardAutopaymentViewModel(get(), get()) }

    viewModel{ CardManageActivityViewModel(get()) }

    viewModel(definition = CardManageViewModelDefinition)
    viewModel{ SettingsViewModel(get()) }

    viewModel{ ParentalControlViewModel(get()) }

    viewModel{ SupportViewModel(get(), get(), get()) }

    viewModel{ DocumentTextViewModel(get()) }
    // Like the connection ViewModel, every constructor parameter must be resolvable from the
    // container, since none is supplied by hand.
    viewModelOf(::DeepLinkViewModel)

}
