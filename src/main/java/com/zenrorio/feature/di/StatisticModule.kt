/*
 * Registers the statistics feature's Koin bindings: repositories, helper, interactor, senders,
 * per-screen statistics controllers, counters, and device and app identity objects. Most are
 * singletons, while the app info, the watching-count statistic, the duration counter and the IPTV
 * player manager are factories that build a new instance on every resolution. Building app info
 * reads DRM codes and a persisted client id. Two StatisticSender bindings coexist: an unqualified
 * one and one qualified by the disablable sender's simple class name.
 */
package com.zenrorio.feature.di

import com.zenrorio.phoenix.App
import com.zenrorio.R
import com.zenrorio.common.Constant
import com.zenrorio.feature.collections.CollectionsFragmentStatisticsController
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.home.statistics.HomeFragmentStatisticsControllerImpl
import com.zenrorio.feature.kids.KidsFragmentStatisticsController
import com.zenrorio.feature.rest.statistic.StatisticRequestErrorRepository
import com.zenrorio.feature.statistic.IStatisticHelper
import com.zenrorio.feature.statistic.StatisticHelper
import com.zenrorio.feature.statistic.StatisticRepository
import com.zenrorio.feature.statistic.StatisticRepositoryImpl
import com.zenrorio.feature.statistic.ads.AdsStatisticsManager
import com.zenrorio.feature.statistic.ads.AdsStatisticsManagerImpl
import com.zenrorio.feature.statistic.api.StatisticInteractor
import com.zenrorio.feature.statistic.api.StatisticInteractorImpl
import com.zenrorio.feature.statistic.core.DisablableStatisticSenderImpl
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.core.StatisticSenderImpl
import com.zenrorio.feature.statistic.monitoring.VodContentWatchedDurationCounter
import com.zenrorio.feature.statistic.monitoring.VodContentWatchedDurationCounterImpl
import com.zenrorio.feature.statistic.monitoring.VodWatchingCountStatistic
import com.zenrorio.feature.statistic.pages.tv.IpTvPlayerStatisticsManager
import com.zenrorio.feature.statistic.preferences.SharedPrefProvider
import com.zenrorio.proto.AppInfo
import com.zenrorio.proto.DeviceInfo
import com.zenrorio.tools.helpers.util.UrlConstant
import com.zenrorio.util.AppConfig
import java.util.UUID
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.binds
import org.koin.dsl.module
import tv.garritra.providence.events_proto.EventServerOuterClass

/**
 * Shared-preferences key under which the client id is kept between runs.
 */
private const val CLIENT_ID_GRPC = "CLIENT_ID_GRPC"

val statisticModule = module {

    single(named("platform")) { Constant.PLATFORM }

    // The single StatisticRepositoryImpl is also resolvable as StatisticRequestErrorRepository, so
    // both types share one instance and its state.
    single<StatisticRepository> { StatisticRepositoryImpl(get(), get()) }
        .binds(arrayOf(StatisticRequestErrorRepository::class, StatisticRepository::class))

    single<IStatisticHelper> {
        // The second dependency is resolved with the providence URL and server port as parameters,
        // so its definition must accept those two values.
        StatisticHelper(
            get(),
            get { parametersOf(UrlConstant.PROVIDENCE_URL, AppConfig.PROVIDENCE_SERVER_PORT) },
            get(),
            get()
        )
    }
    single<StatisticInteractor> {
        StatisticInteractorImpl(
            get(),
            AppConfig.CACHE_SERVER_STATISTICS_ENABLED
        )
    }

    single<AdsStatisticsManager> {
        // The ads manager wraps its own DisablableStatisticSenderImpl, not the named singleton
        // below, and is gated by the OTT flag rather than the filter flag.
        AdsStatisticsManagerImpl(
            DisablableStatisticSenderImpl(
                get(),
                AppConfig.IS_OTT_STATISTIC_SENDING_ENABLED,
                get()
            )
        )
    }

    // As a factory, each injection rebuilds AppInfo and re-reads the DRM codes and client id.
    factory { getAppInfo(get(), get()) }

    single<StatisticSender> {
        StatisticSenderImpl(get())
    }

    // Consumers must request this sender with the same qualifier string; a plain
    // get<StatisticSender>() returns the unqualified StatisticSenderImpl.
    single<StatisticSender>(named(DisablableStatisticSenderImpl::class.java.simpleName)) {
        DisablableStatisticSenderImpl(
            get(),
            AppConfig.IS_FILTER_STATISTIC_SENDING_ENABLED,
            get()
        )
    }

    factory { VodWatchingCountStatistic() }

    single { HomeFragmentStatisticsControllerImpl(get()) }
    single { CollectionsFragmentStatisticsController(get()) }
    single { KidsFragmentStatisticsController(get(), get()) }
    factory<VodContentWatchedDurationCounter> { VodContentWatchedDurationCounterImpl(get()) }
    factory { IpTvPlayerStatisticsManager(get(), get()) }

    single {
        // One shared DeviceInfo with the Android TV device type code.
        DeviceInfo(EventServerOuterClass.DeviceTypeCode.DT_ANDROID_TV)
    }
}

private fun getAppInfo(
    interactor: DrmInteractor,
    sharedPrefProvider: SharedPrefProvider
) = AppInfo().apply {
    // Reads resources through App.instance, so the application must already be set up when AppInfo
    // is resolved.
    appName = App.instance.resources.getString(R.string.app_name)
    appVersion = "2.5.1011"
    dreId = interactor.getDomainCode()
    hwId = interactor.getHwId()
    userAgent = "sampletv/2.5.1011/androidtv"
    clientId = getClientId(sharedPrefProvider)
}

// Reads the stored client id (a new random one as default), stores it back and falls back to a fresh id on null
private fun getClientId(sharedPrefProvider: SharedPrefProvider) =
    sharedPrefProvider.getString(
        CLIENT_ID_GRPC,
        UUID.randomUUID().toString()
    ).apply {
        // On the first call the random default is what gets written, so later calls read back that
        // same id.
        sharedPrefProvider.saveString(CLIENT_ID_GRPC, this)
    } ?: UUID.randomUUID().toString()
