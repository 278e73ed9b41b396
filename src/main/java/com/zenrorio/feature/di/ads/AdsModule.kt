/*
 * Declares a Koin module with one shared ads wrapper that is registered under its
 * AdsInteractorWrapper interface.
 */
package com.zenrorio.feature.di.ads

import com.zenrorio.feature.player.ads.AdsInteractorWrapper
import com.zenrorio.feature.player.ads.AdsInteractorWrapperImpl

import org.koin.dsl.bind
import org.koin.dsl.module

val adsInnerModule = module {

    // The instance is created on first request and then reused, and its four collaborators must be
    // resolvable from the same container.
    single {
        AdsInteractorWrapperImpl(
            adsInteractor = get(),
            drmInteractor = get(),
            platformVendorProvider = get(),
            settingsRepository = get()
        )
    } bind AdsInteractorWrapper::class
}
