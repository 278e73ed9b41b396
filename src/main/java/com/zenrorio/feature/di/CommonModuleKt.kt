package com.zenrorio.feature.di

import com.zenrorio.blackout.BlackoutToBoMessageMapper
import com.zenrorio.blackout.tv.BlackoutStateValidator
import com.zenrorio.blackout.tv.TvPlayerButtonsStateValidator
import com.zenrorio.core.lifecycle.ActivityLifecycleObserver
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.router.TabRouter
import com.zenrorio.feature.tvguide.notification.common.NotificationHelper
import com.zenrorio.feature.tvguide.notification.common.NotificationListener
import com.zenrorio.feature.tvguide.providers.channel.ChannelDirectory
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.feature.tvguide.providers.channel.FavoriteChannelDirectory
import com.zenrorio.feature.tvguide.providers.channel.FavoriteChannelsProvider
import com.zenrorio.feature.tvguide.providers.epg.IEpgProvider
import com.zenrorio.feature.rest.statistic.AuthStateProvider
import com.zenrorio.feature.rest.statistic.HeaderProvider
import com.zenrorio.feature.tvguide.api.TvApiInteractor
import com.zenrorio.feature.tvguide.mapping.ArrayItemToEpgEventMapper
import com.zenrorio.feature.tvguide.mapping.DTOProgramToEpgEventMapper
import com.zenrorio.feature.vod.tvod.TvodInteractor
import com.zenrorio.proto.BrandProvider
import com.zenrorio.registration.gateway.AuthorizationGateWay
import com.zenrorio.registration.gateway.AuthorizationInteractor
import com.zenrorio.search.SearchUseCase
import com.zenrorio.showcase.api.ChannelsApi
import com.zenrorio.tv.channels.repo.ChannelsRepository
import com.zenrorio.util.Logger
import org.koin.core.module.Module
import org.koin.dsl.ModuleDeclaration
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module

// Registers the shared singletons and factories of the app
private val commonModuleDeclaration: ModuleDeclaration = {
    single<DrmInteractor>(definition = DrmInteractorFactory) binds arrayOf(HeaderProvider::class, AuthorizationGateWay::class)
    factory<SearchUseCase>(definition = SearchUseCaseFactory)
    single<IEpgProvider>(definition = EpgProviderFactory)
    single<BlackoutToBoMessageMapper>(definition = BlackoutToBoMessageMapperFactory)
    single<TvPlayerButtonsStateValidator>(definition = TvPlayerButtonsStateValidatorFactory)
    single<ChannelsProvider>(definition = ChannelsProviderFactory) binds arrayOf(ChannelsRepository::class, ChannelsApi::class)
    single<ChannelDirectory>(definition = ChannelDirectoryFactory)
    single<FavoriteChannelDirectory>(definition = FavoriteChannelDirectoryFactory)
    single<FavoriteChannelsProvider>(definition = FavoriteChannelsProviderFactory)
    single<NotificationListener>(definition = NotificationListenerFactory)
    single<ActivityLifecycleObserver>(definition = ActivityLifecycleObserverFactory)
    single<NotificationHelper>(definition = NotificationHelperFactory)
    single<BlackoutStateValidator>(definition = BlackoutStateValidatorFactory)
    factory<TabRouter>(definition = TabRouterFactory)
    single(definition = CommonModuleBinding3)
    single(definition = SearchItemToSearchCardObjectFactory)
    single(definition = TimezoneInteractorFactory)
    single(definition = LoggerImplDefinition) binds arrayOf(Logger::class, com.zenrorio.tvod.Logger::class)
    single(definition = SearchGatewayDefinition)
    single(definition = TvApiInteractorDefinition) bind TvApiInteractor::class
    single(definition = CatchUpApiInteractorDefinition)
    factory(definition = CommonModuleBinding22)
    factory(definition = CommonModuleBinding23)
    single(definition = CommonModuleBinding24)
    single(definition = CommonModuleBinding25)
    single(definition = CommonModuleBinding26)
    single(definition = CommonModuleBinding27)
    single(definition = CommonModuleBinding28)
    single(definition = CommonModuleBinding29)
    single(definition = CommonModuleBinding30)
    single(definition = TvodInteractorFactory()) bind TvodInteractor::class
    single(definition = CommonModuleBinding32)
    single(definition = CommonModuleBinding33)
    single(definition = CommonModuleBinding34)
    single(definition = CommonModuleBinding35)
    single(definition = CommonModuleBinding36)
    single(definition = CommonModuleBinding37) binds arrayOf(AuthorizationInteractor::class, AuthStateProvider::class)
    single(definition = MapperIsoDurationToStringFactory)
    single(definition = DtoChannelToChannelMapperFactory)
    single(definition = DtoFavoriteChannelToChannelMapperFactory)
    single(definition = ArrayItemToCategoryMapperFactory)
    single(definition = DtoProgramToEpgEventMapperFactory()) bind DTOProgramToEpgEventMapper::class
    single(definition = ArrayItemToEpgEventMapperFactory()) bind ArrayItemToEpgEventMapper::class
    single(definition = ConnectionExceptionToStringFactory)
    factory(definition = TextViewFormatterFactory)
    single(definition = EpisodeToEpisodeNameMapperFactory)
    factory(definition = PhoneValidatorFactory)
    single(definition = MailValidatorFactory)
    single(definition = SmartChannelsFilterFactory)
    single(definition = RequestManagerFactory)
    factory(definition = NotificationDialogViewModelFactory)
    single(definition = MelneNiaItemClickedFactory)
    single(definition = ChannelItemClickedFactory)
    single(definition = EpgItemClickedDefinition)
    single(definition = CollectionItemClickedDefinition)
    single(definition = IpVodItemClickedDefinition)
    single(definition = ChannelsUpdateInteractorDefinition)
    factory(definition = ExpiredItemsRemoveTimerDefinition)
    single(definition = ProfileCardItemFactoryDefinition)
    single(definition = SettingsCardItemFactoryDefinition)
    single(definition = PinDialogDefinition)
    single(definition = AccountCardFactoryDefinition)
    single(definition = DeepLinkParserFactory())
    single(definition = PlatformVendorProviderFactory()) bind BrandProvider::class
}

/**
 * createdAtStart = false means each single is built lazily on its first get, not at startKoin. So
 * the declaration order above does not matter, and a missing dependency fails only when that type
 * is first requested. The factories return a new instance on every get; the singles are shared
 * per Koin context.
 */
val commonModule: Module = module(createdAtStart = false, moduleDeclaration = commonModuleDeclaration)
