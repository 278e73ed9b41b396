/*
 * Koin module that registers both ads interactors as singletons, each created once and then
 * shared.
 */
package com.zenrorio.android.ads.di

import com.zenrorio.android.ads.AdsInteractor
import com.zenrorio.android.ads.AdsInteractorImpl
import com.zenrorio.android.ads.AdsInteractorImplTv
import com.zenrorio.android.ads.AdsInteractorTv
import com.zenrorio.util.interactor.MdsSettingsInteractor
import org.koin.dsl.module

val adsModule = module {
    // Koin must also define MdsSettingsInteractor, or resolving AdsInteractor fails.
    single<AdsInteractor> { AdsInteractorImpl(get<MdsSettingsInteractor>()) }
    single<AdsInteractorTv> { AdsInteractorImplTv() }
}
