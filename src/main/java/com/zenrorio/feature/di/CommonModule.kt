/*
 * Declares the Koin dependency graph shared across the app's features. Each entry tells the
 * container how to build one object, and resolves its constructor arguments with get() by their
 * declared types. Entries made with single or singleOf give one instance per container, built on
 * first request. Entries made with factory build a new instance on every request. bind and binds
 * register extra types for an entry, so a request for any of those types returns that entry's
 * object, and a few entries first read resource values through small local helpers.
 */
package com.zenrorio.feature.di

import android.content.Context
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.zenrorio.R
import com.zenrorio.adaptation.PlatformVendorProvider
import com.zenrorio.blackout.BlackoutToBoMessageMapper
import com.zenrorio.blackout.tv.BlackoutStateValidator
import com.zenrorio.blackout.tv.TvPlayerButtonsStateValidator
import com.zenrorio.common.TimezoneInteractor
import com.zenrorio.contentcard.mapping.MapperIsoDurationToStringImpl
import com.zenrorio.core.lifecycle.ActivityLifecycleObserver
import com.zenrorio.database.AppDatabase
import com.zenrorio.feature.ralnora.drm.DrmErrorMapperImpl
import com.zenrorio.feature.ralnora.pages.helpers.TextViewFormatter
import com.zenrorio.feature.deeplink.DeepLinkParser
import com.zenrorio.feature.dialog.PinDialog
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.grid.clicks.ChannelItemClicked
import com.zenrorio.feature.grid.clicks.CollectionItemClicked
import com.zenrorio.feature.grid.clicks.MelneNiaItemClicked
import com.zenrorio.feature.grid.clicks.EpgItemClicked
import com.zenrorio.feature.grid.clicks.IpVodItemClicked
import com.zenrorio.feature.profile.ProfileCardItemFactory
import com.zenrorio.feature.profile.pages.account.AccountCardFactory
import com.zenrorio.feature.profile.pages.settings.SettingsCardItemFactory
import com.zenrorio.feature.rest.statistic.AuthStateProvider
import com.zenrorio.feature.rest.statistic.HeaderProvider
import com.zenrorio.feature.router.TabRouter
import com.zenrorio.feature.search.expired.ExpiredItemsRemoveTimer
import com.zenrorio.feature.statistic.preferences.SharedPrefProvider
import com.zenrorio.feature.tvguide.api.TvApiInteractor
import com.zenrorio.feature.tvguide.api.TvApiInteractorImpl
import com.zenrorio.feature.tvguide.error.ExceptionHelper
import com.zenrorio.feature.tvguide.error.IExceptionHelper
import com.zenrorio.feature.tvguide.mapping.ArrayItemToCategoryMapper
import com.zenrorio.feature.tvguide.mapping.ArrayItemToEpgEventMapper
import com.zenrorio.feature.tvguide.mapping.ArrayItemToEpgEventMapperImpl
import com.zenrorio.feature.tvguide.mapping.DTOProgramToEpgEventMapper
import com.zenrorio.feature.tvguide.mapping.DTOProgramToEpgEventMapperImpl
import com.zenrorio.feature.tvguide.notification.common.NotificationHelper
import com.zenrorio.feature.tvguide.notification.common.NotificationListener
import com.zenrorio.feature.tvguide.notification.viewmodel.NotificationDialogViewModelImpl
import com.zenrorio.feature.tvguide.providers.channel.ChannelDirectory
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.feature.tvguide.providers.channel.FavoriteChannelDirectory
import com.zenrorio.feature.tvguide.providers.channel.FavoriteChannelsProvider
import com.zenrorio.feature.tvguide.providers.epg.EpgProvider
import com.zenrorio.feature.tvguide.providers.epg.IEpgProvider
import com.zenrorio.feature.vod.api.CatchUpApiInteractor
import com.zenrorio.feature.vod.api.VodApiInteractor
import com.zenrorio.feature.vod.api.VodApiInteractorImpl
import com.zenrorio.feature.vod.mapping.VodMapper
import com.zenrorio.feature.vod.serials.mapping.EpisodeToEpisodeNameMapper
import com.zenrorio.feature.vod.tvod.TvodInteractor
import com.zenrorio.feature.vod.tvod.TvodInteractorImpl
import com.zenrorio.feature.workmanagers.updateinteractors.ChannelsUpdateInteractor
import com.zenrorio.proto.BrandProvider
import com.zenrorio.registration.gateway.AuthorizationGateWay
import com.zenrorio.registration.gateway.AuthorizationInteractor
import com.zenrorio.search.SearchUseCase
import com.zenrorio.search.filter.SmartChannelsFilter
import com.zenrorio.search.gateway.SearchGateway
import com.zenrorio.search.mapping.ChannelToSearchCardObject
import com.zenrorio.search.mapping.SearchItemToSearchCardObject
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.showcase.api.ChannelsApi
import com.zenrorio.tools.helpers.DeviceNameProvider
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.tools.helpers.util.LoggerImpl
import com.zenrorio.tv.channels.mapping.DtoChannelToChannelMapper
import com.zenrorio.tv.channels.mapping.DtoFavoriteChannelToChannelMapper
import com.zenrorio.tv.channels.repo.ChannelsRepository
import com.zenrorio.tvod.mapping.MessageMapper
import com.zenrorio.tvod.mapping.WsStompBridgeMapper
import com.zenrorio.tvod.rest.IOkHttpProvider
import com.zenrorio.tvod.rest.OkHttpProvider
import com.zenrorio.tvod.stomp.MessageListener
import com.zenrorio.util.Logger
import com.zenrorio.validator.MailValidator
import com.zenrorio.validator.PhoneValidator
import com.zenrorio.watch.mapper.ConnectionExceptionToString

import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module

/**
 * The lambda body only registers definitions; nothing is constructed until the module is loaded
 * and a type is requested.
 */
val commonModule = module {

    // Resource-backed values handed to the definitions below.
    fun provideDefaultDeviceName(provider: ResourcesProvider): String =
        provider.getString(R.string.default_device_name)

    // Called only by the SmartChannelsFilter entry, so the array is read once, when that singleton
    // is first built.
    fun provideIdenticalSymbols(provider: ResourcesProvider): Array<String> =
        provider.getStringArray(R.array.identical_symbols)

    // Also used only for SmartChannelsFilter and read at that same moment, paired with the array
    // above as its second argument.
    fun provideIgnoredSymbols(provider: ResourcesProvider): String =
        provider.getString(R.string.ignored_symbols)

    // One DrmInteractor answers requests for HeaderProvider, DrmInteractor and
    // AuthorizationGateWay, so all three types share its state; it stays unbuilt until the first
    // of them is requested.
    single(createdAtStart = false) {
        DrmInteractor(get(), get(), get())
    } binds arrayOf(HeaderProvider::class, DrmInteractor::class, AuthorizationGateWay::class)

    // factory, so each request builds a new SearchUseCase, while its two dependencies come from
    // the container by type.
    factory { SearchUseCase(get(), get()) }

    // Entries without createdAtStart also follow the module default and are built on first
    // request.
    single { ChannelToSearchCardObject(get()) }

    single(createdAtStart = false) { SearchItemToSearchCardObject(get()) }

    single(createdAtStart = false) { TimezoneInteractor(get()) }

    // LoggerImpl is used as an object and not constructed; that same object is returned for both
    // the app Logger and the com.zenrorio.tvod Logger interface.
    single<LoggerImpl> { LoggerImpl } binds arrayOf(Logger::class, com.zenrorio.tvod.Logger::class)

    single(createdAtStart = false) { SearchGateway(get()) }

    // singleOf calls the constructor reference and resolves every parameter by type; bind makes
    // the instance reachable as TvApiInteractor.
    singleOf(::TvApiInteractorImpl) bind (TvApiInteractor::class)

    single { CatchUpApiInteractor(get()) }

    // Registered under the interface type, so in this module requests for IEpgProvider resolve and
    // requests for EpgProvider itself do not.
    single<IEpgProvider> { EpgProvider(get(), get()) }

    single(createdAtStart = false) { BlackoutToBoMessageMapper(get()) }

    single(createdAtStart = false) { TvPlayerButtonsStateValidator(get()) }

    // The one ChannelsProvider instance also answers for ChannelsRepository and ChannelsApi, so
    // any data it keeps is seen through all three types.
    single<ChannelsProvider>(createdAtStart = false) {
        ChannelsProvider(get(), get(), get())
    } binds arrayOf(ChannelsRepository::class, ChannelsProvider::class, ChannelsApi::class)

    single(createdAtStart = false) { ChannelDirectory(get()) }

    single(createdAtStart = false) { FavoriteChannelDirectory(get()) }

    single { FavoriteChannelsProvider(get()) }

    single { NotificationListener(get()) }

    single(createdAtStart = false) { ActivityLifecycleObserver() }

    single { NotificationHelper(get()) }

    single(createdAtStart = false) { BlackoutStateValidator(get()) }

    // A new TabRouter per request, each taking whatever navController the container resolves at
    // that moment rather than one held from earlier.
    factory<TabRouter> {
        TabRouter(navController = get())
    }

    // Each request gets a fresh listener, so no two views share one instance.
    factory<OnChildViewHolderSelectedListener>() { CustomChildViewHolderSelectedListener() }

    // Same per-request rule as the selection listener above.
    factory<RecyclerView.OnChildAttachStateChangeListener>() {
        CustomChildAttachStateChangeListener()
    }

    single(createdAtStart = false) { VodMapper(get()) }

    // The second argument comes from the definition qualified as VOD_API_V3, and the other five
    // are matched by type; changing the qualifier changes which definition fills that argument.
    single<VodApiInteractor>(createdAtStart = false) {
        VodApiInteractorImpl(get(), get(named("VOD_API_V3")), get(), get(), get(), get())
    }

    single<IExceptionHelper>(createdAtStart = false) { ExceptionHelper(get()) }

    single(createdAtStart = false) { MessageMapper(get()) }

    single(createdAtStart = false) { MessageListener(get()) }

    // Only the interface type is registered, so callers must request IOkHttpProvider.
    single<IOkHttpProvider>(createdAtStart = false) { OkHttpProvider(get()) }

    // Four dependencies are resolved by type when this singleton is first requested.
    single { WsStompBridgeMapper(get(), get(), get(), get()) }

    // Reachable both as TvodInteractorImpl and, through bind, as TvodInteractor, with one shared
    // instance.
    singleOf(::TvodInteractorImpl) bind (TvodInteractor::class)

    single(createdAtStart = false) { DrmErrorMapperImpl(get()) }

    // The second argument is the default_device_name string fetched through ResourcesProvider at
    // first build; the first get() takes its type from DeviceNameProvider's first parameter.
    single { DeviceNameProvider(get(), provideDefaultDeviceName(get())) }

    single { SharedPrefProvider(get()) }

    single(createdAtStart = false) { SettingsRepository(get()) }

    // The container keeps whatever AppDatabase.getInstance returns, requesting it once; the
    // argument's type is taken from that method's parameter.
    single(createdAtStart = false) { AppDatabase.getInstance(get()) }

    // One AuthorizationInteractor also answers AuthStateProvider requests, so auth state read
    // through either type comes from the same object.
    single {
        AuthorizationInteractor(get(), get())
    } binds arrayOf(AuthorizationInteractor::class, AuthStateProvider::class)

    single(createdAtStart = false) { MapperIsoDurationToStringImpl(get()) }

    single(createdAtStart = false) { DtoChannelToChannelMapper() }

    single(createdAtStart = false) { DtoFavoriteChannelToChannelMapper(get()) }

    single(createdAtStart = false) { ArrayItemToCategoryMapper() }

    // Both mapper entries here are shared singletons exposed under their interface types through
    // bind.
    singleOf(::DTOProgramToEpgEventMapperImpl) bind (DTOProgramToEpgEventMapper::class)

    singleOf(::ArrayItemToEpgEventMapperImpl) bind (ArrayItemToEpgEventMapper::class)

    single(createdAtStart = false) { ConnectionExceptionToString(get()) }

    // factory, so each caller gets its own TextViewFormatter.
    factory {
        TextViewFormatter(get())
    }

    single { EpisodeToEpisodeNameMapper(get()) }

    // Rebuilt on every request, unlike MailValidator below, which is one shared instance.
    factory<PhoneValidator> { PhoneValidator(get()) }

    single(createdAtStart = false) { MailValidator() }

    // Both arguments are read from resources once, when the filter is first built, and the filter
    // keeps those values for the life of the container.
    single { SmartChannelsFilter(provideIdenticalSymbols(get()), provideIgnoredSymbols(get())) }

    // One RequestManager built from the Context the container provides, then shared by every
    // caller.
    single<RequestManager> {
        Glide.with(get<Context>())
    }

    // New view model per request, with its four dependencies resolved by type each time.
    factory<NotificationDialogViewModelImpl> {
        NotificationDialogViewModelImpl(get(), get(), get(), get())
    }

    // Each click handler below is its own lazily built singleton, shared by every requester.
    single(createdAtStart = false) { MelneNiaItemClicked(get()) }

    single(createdAtStart = false) { ChannelItemClicked(get()) }

    single(createdAtStart = false) { EpgItemClicked(get()) }

    single(createdAtStart = false) { CollectionItemClicked(get()) }

    single(createdAtStart = false) { IpVodItemClicked(get()) }

    single(createdAtStart = false) { ChannelsUpdateInteractor(get(), get()) }

    // factory, so every requester gets a separate timer and none is shared.
    factory<ExpiredItemsRemoveTimer> {
        ExpiredItemsRemoveTimer(get())
    }

    single<ProfileCardItemFactory>(createdAtStart = false) {
        ProfileCardItemFactory(get(), get())
    }

    single<SettingsCardItemFactory>(createdAtStart = false) {
        SettingsCardItemFactory(get())
    }

    // Kept as one instance, so every requester receives the same PinDialog object.
    single(createdAtStart = false) { PinDialog() }

    single(createdAtStart = false) { AccountCardFactory(get()) }

    // Constructor parameters are resolved by type, and the instance is registered only under
    // DeepLinkParser.
    singleOf(::DeepLinkParser)

    // The PlatformVendorProvider instance is also what BrandProvider requests return.
    singleOf(::PlatformVendorProvider) bind (BrandProvider::class)
}
