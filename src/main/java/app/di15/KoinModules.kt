/*
 * Declares a Koin module of singletons that wires the ad URL chain: VitrineDataRepository feeds
 * GetIfaParamsUseCase, both feed MacroUrlBuilder, and AdsUrlRepository combines that builder with
 * AdsUrlBuilder.
 */
package app.di15

import android.content.Context
import ads.banner.AdsUrlBuilder
import ads.banner.AdsUrlRepository
import dispatcher.DispatcherProvider
import org.koin.core.module.Module
import org.koin.dsl.module
import vitrine.player.GetIfaParamsUseCase
import vitrine.player.MacroUrlBuilder
import vitrine.player.PlatformDeviceInfo
import vitrine.player.VitrineDataRepository

/**
 * Context, DispatcherProvider and PlatformDeviceInfo have no definition here, so resolving these
 * singletons fails unless another loaded module provides them.
 */
val appModule: Module = module{
    single{VitrineDataRepository(get<Context>()) }
    single{
        GetIfaParamsUseCase(get<Context>(), get<VitrineDataRepository>(), get<DispatcherProvider>())
    }
    // Each single is built once on first request, so every consumer shares the same instances.
    single {
        MacroUrlBuilder(
            get<VitrineDataRepository>(),
            get<GetIfaParamsUseCase>(),
            get<PlatformDeviceInfo>(),
            get<DispatcherProvider>()
        )
    }
    single { AdsUrlBuilder() }
    single { AdsUrlRepository(get<AdsUrlBuilder>(), get<MacroUrlBuilder>()) }
}
