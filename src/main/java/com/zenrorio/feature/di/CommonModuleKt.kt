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
import com.zenrorio.search.SearchUseCase
import org.koin.core.module.Module
import org.koin.dsl.ModuleDeclaration
import org.koin.dsl.module

// Registers the shared singletons and factories of the app
private val commonModuleDeclaration: ModuleDeclaration = {
    single<DrmInteractor>(definition = DrmInteractorFactory)
    factory<SearchUseCase>(definition = SearchUseCaseFactory)
    single<IEpgProvider>(definition = EpgProviderFactory)
    single<BlackoutToBoMessageMapper>(definition = BlackoutToBoMessageMapperFactory)
    single<TvPlayerButtonsStateValidator>(definition = TvPlayerButtonsStateValidatorFactory)
    single<ChannelsProvider>(definition = ChannelsProviderFactory)
    single<ChannelDirectory>(definition = ChannelDirectoryFactory)
    single<FavoriteChannelDirectory>(definition = FavoriteChannelDirectoryFactory)
    single<FavoriteChannelsProvider>(definition = FavoriteChannelsProviderFactory)
    single<NotificationListener>(definition = NotificationListenerFactory)
    single<ActivityLifecycleObserver>(definition = ActivityLifecycleObserverFactory)
    single<NotificationHelper>(definition = NotificationHelperFactory)
    single<BlackoutStateValidator>(definition = BlackoutStateValidatorFactory)
    factory<TabRouter>(definition = TabRouterFactory)
}

/**
 * createdAtStart = false means each single is built lazily on its first get, not at startKoin. So
 * the declaration order above does not matter, and a missing dependency fails only when that type
 * is first requested. SearchUseCase and TabRouter are factories that return a new instance on
 * every get. The others are shared per Koin context.
 */
val commonModule: Module = module(createdAtStart = false, moduleDeclaration = commonModuleDeclaration)
