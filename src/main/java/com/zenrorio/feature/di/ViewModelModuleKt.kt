/*
 * Collects the app's ViewModel registrations into one Koin module, so screens get their view
 * models from Koin by type rather than building them. Most entries pass Koin a prebuilt definition
 * object. The others use viewModelOf with a constructor reference, or an inline lambda whose get()
 * calls Koin fills by each parameter's type. Two classes are imported under other names, which
 * renames them only in this file, because Koin keys each definition by the class itself. No view
 * model is created until a screen asks for it.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.connection.CheckConnectionActivityViewModel
import com.zenrorio.feature.deeplink.DeepLinkViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import account.delete.AccountDeletionViewModel
import account.delete.DeleteAccountViewModel
import org.koin.dsl.module
import app.moreinfo.MoreInfoViewModel
import app.moreinfo.SerialEpisodesViewModel
import app.moreinfo.serial.SerialMoreInfoViewModel
import app.person2.PersonViewModel
import feature.vodinfo.VodMoreInfoViewModel
import app.viewmodel2.TvodViewModel as MoreInfoActivityViewModel
import app.profile.card.ProfileViewModel as SettingsTabViewModel

/**
 * This is a top-level property, initialized once, and its definitions take effect only after the
 * module is loaded into a Koin application.
 */
val viewmodelModule: Module = module {
    // Each view model is built by the definition object beside this module, which resolves its
    // constructor's arguments. A type with no definition in any loaded module fails when this
    // ViewModel is first requested, not at startup.
    viewModel(definition = TariffViewModelFactory)

    // For every viewModel entry, the requesting screen's ViewModelStoreOwner keeps the instance.
    // Repeated requests from the same owner reuse it, while a different owner gets a new one.
    viewModel(definition = DetailsActivityViewModelFactory)

    viewModel(definition = ActivityMoreInfoViewModelFactory)

    viewModel(definition = FragmentMoreInfoFilmViewModelDefinition)

    viewModel(definition = BannerFragmentViewModelDefinition)

    viewModel(definition = ViewModelAddCardWebPageDefinition)

    viewModel(definition = AddCardViewModelDefinition)

    viewModel(definition = PlayerVodViewModelDefinition)

    viewModel(definition = FragmentMoreInfoCatchupViewModelDefinition)

    viewModel(definition = FragmentMoreInfoEpgViewModelFactory)

    viewModel(definition = ChooseCardViewModelFactory)

    viewModel(definition = ActivityMainViewModelFactory)

    viewModel(definition = GridActivityViewModelFactory)

    viewModel(definition = PlayerTvViewModelFactory)

    viewModel(definition = GuidedStepBaseFragmentViewModelFactory)

    viewModel(definition = ActivityBuySteppedViewModelFactory)

    viewModel(definition = CardActivatorViewModelFactory)

    viewModel(definition = ActivityPayWebViewModelFactory)

    viewModel(definition = VodFragmentViewModelImplFactory)

    viewModel(definition = SerialsFragmentViewModelFactory)

    viewModel(definition = TvFragmentViewModelFactory)

    viewModel(definition = InputMailViewModelFactory)

    viewModel(definition = SearchFragmentViewModelFactory)

    viewModel(definition = GuidedRalnoRaStartViewModelFactory)

    viewModel(definition = GuidedIdFragmentViewModelFactory)

    viewModel(definition = GuidedTricolorIdRegFragmentViewModelFactory)

    viewModel(definition = GuidedTricolorPhoneRegFragmentViewModelFactory)

    viewModel(definition = GuidedLoginAndPassViewModelFactory)

    viewModel(definition = GuidedOfferRegViewModelFactory)

    viewModel(definition = GuidedAuthSmsViewModelFactory)

    viewModel(definition = GuidedRegSmsViewModelFactory)

    viewModel(definition = ActivityRalnoRaSteppedViewModelFactory)

    // viewModelOf calls the constructor with one Koin get() per parameter. Each parameter type
    // must therefore be registered in a loaded module, or creation fails when a screen first
    // requests this view model.
    viewModelOf(::CheckConnectionActivityViewModel)

    viewModel(definition = ViewModelOfferFactory)

    viewModel(definition = HomeFragmentViewModelDefinition)

    viewModel(definition = CollectionsViewModelDefinition)

    viewModel(definition = KidsFragmentViewModelDefinition)

    viewModel(definition = SubscriptionContentFragmentViewModelDefinition)

    viewModel(definition = SubscriptionPeriodViewModelDefinition)

    viewModel(definition = ChooseOfferGroupViewModelDefinition)

    viewModel(definition = CheckServicePurchaseStatusViewModelDefinition)

    viewModel(definition = PersonsCardViewModelDefinition)

    viewModel(definition = BuySteppedAuthViewModelDefinition)

    viewModel(definition = FilterViewModelDefinition)

    viewModel(definition = SortViewModelDefinition)

    viewModel(definition = AllSubscriptionsViewModelDefinition)

    viewModel(definition = AccountViewModelDefinition)

    viewModel(definition = ActivityAddEmailViewModelDefinition)

    // Written as a lambda, so the single get() takes its type from the constructor's only
    // parameter. If that constructor gains a parameter, this line must change too, unlike the
    // viewModelOf entries.
    viewModel{ AccountDeletionViewModel(get()) }

    // Each get() takes its type from the constructor parameter in its position, so the two
    // dependencies are looked up independently, each by its own type.
    viewModel{ DeleteAccountViewModel(get(), get()) }

    viewModel(definition = MyMovieViewModelDefinition)

    viewModel(definition = ZentaNixControlViewModelDefinition)

    viewModel(definition = ServicePackageViewModelDefinition)

    viewModel(definition = ProfileViewModelDefinition)

    viewModel(definition = DeleteCardViewModelDefinition)
    viewModel(definition = CardAutopaymentViewModelDefinition)

    viewModel(definition = CardManageActivityViewModelDefinition)

    viewModel(definition = CardManageViewModelDefinition)
    viewModel(definition = SettingsViewModelDefinition)

    viewModel(definition = ParentalControlViewModelDefinition)

    viewModel(definition = SupportViewModelDefinition)

    viewModel(definition = DocumentTextViewModelDefinition)
    // Registered by constructor reference like the entries below it, so its dependencies come from
    // Koin by type and there is no separate definition object to keep in step with the
    // constructor.
    viewModelOf(::DeepLinkViewModel)

    // The serial screens' view models (all episodes, the serial's card, the episode shared with the player).
    viewModelOf(::SerialEpisodesViewModel)
    viewModelOf(::SerialMoreInfoViewModel)
    viewModelOf(::MoreInfoViewModel)
    // The film's card and the person page that ActivityMoreInfo opens.
    viewModelOf(::VodMoreInfoViewModel)
    viewModelOf(::PersonViewModel)
    // ActivityMoreInfo's own: its order confirmations and the connection state.
    viewModelOf(::MoreInfoActivityViewModel)
    // The settings tab that FragmentRouterImpl opens (app.profile.card.ProfileFragment).
    viewModelOf(::SettingsTabViewModel)
}
