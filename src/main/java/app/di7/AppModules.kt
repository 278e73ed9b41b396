/*
 * Registers Koin singletons for the ad loader, player identity and device info, with the device
 * info reusing the registered PlayerInfo.
 */
package app.di7

import app.ads.AdScheduler
import app.ads.LinearAdsLoader
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module
import vitrine.player.PlatformDeviceInfo
import vitrine.player.PlayerInfo

val appModule = module {
    // One LinearAdsLoader instance is served wherever an AdScheduler is requested.
    singleOf(::LinearAdsLoader) bind AdScheduler::class
    single {
        PlayerInfo(
            playerName = "AndroidXMedia3",
            playerVersion = "1.3.1"
        )
    }
    single {
        PlatformDeviceInfo(
            applicationId = "com.example.tvclient",
            playerInfo = get()
        )
    }
}
