/*
 * Declares a Koin module with two singletons, each bound to an interface; ConfigParamsLoader
 * receives its constructor argument from Koin's get().
 */
package app.cache.modules

import baseurl.BaseUrlRepository
import app.config.ClientConfig
import configparams.ConfigParamsLoader
import configparams.ConfigParamsSource
import org.koin.dsl.bind
import org.koin.dsl.module

val cacheModule = module {
    single { BaseUrlRepository() } bind ClientConfig::class

    single {
        ConfigParamsLoader(get())
    } bind ConfigParamsSource::class
}
