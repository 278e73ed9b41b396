/*
 * Registers the app's statistics and analytics dependencies in a Koin module. Statistics storage,
 * event sending, ad reporting, home-screen tracking and app and device metadata are bound here.
 * Most bindings are singletons that pull their collaborators from the container with get().
 * AppInfo2 is a factory whose client id comes from preferences through getClientId. Several
 * senders are wrapped in a GatedStatisticsTracker whose enabled switch is read from Flags.
 */
package di

import adstats.AdsStatisticsReporter
import ads.vaststats.VastStatisticsReporter
import app.analytics5.AppInfo2
import app.analytics5.DeviceInfo
import app.config2.AppConfig
import com.zenrorio.util.AppConfig as Flags
import com.zenrorio.feature.statistic.api.StatisticInteractor
import app.statistics.EventSender
import app.statistics.EventStatisticsSender
import app.statistics.SharedPrefsStatisticsRepository
import app.statistics.StatisticsRepository
import home.HomeStatisticsControllerImpl
import app.home.statistics.HomeScreenStatistics
import home.HomeStatisticsController as HomeStatisticsDelegate
import java.util.UUID
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import app.prefs.PreferenceStore
import app.auth.session.SessionService
import app.statistics2.StatisticApi
import app.statistics2.StatisticRepositoryImpl
import statistics.StatisticsTracker as DefaultStatisticSender
import statistics.GatedStatisticsTracker
import statistics.StatisticSender
import app.analytics3.StatisticsTracker
import tv.garritra.providence.events_proto.EventServerOuterClass
import app.valralor.WatchTicker
import app.valralor.ValraLor

val statisticsModule = module {
    // Reads the persisted gRPC client id, storing a fresh random one when none is saved yet.
    fun getClientId(prefs: PreferenceStore): String {
        // The default passed here is a newly generated UUID, so a first run gets a random id back
        // from the store.
        val current = prefs.getString(
            key = "CLIENT_ID_GRPC",
            defValue = UUID.randomUUID().toString(),
        )
        // The value read back is written again on every call, so the id saved on the first call is
        // the one returned by later calls.
        prefs.putString(
            key = "CLIENT_ID_GRPC",
            value = current,
        )
        return current ?: UUID.randomUUID().toString()
    }

    single<StatisticsRepository> {
        SharedPrefsStatisticsRepository(
            sharedPrefProvider = get(),
            vitrineDataRepository = get(),
        )
    }
    single<EventSender> {
        EventStatisticsSender(
            statisticRepository = get(),
            grpcInteractor = get { parametersOf(AppConfig.INSTANCE.providenceHost, AppConfig.INSTANCE.providencePort) },
            statisticInteractor = get(),
        )
    }
    single<StatisticInteractor> {
        StatisticRepositoryImpl(
            statisticApiService = get(
                named<StatisticApi>(),
            ),
            enabled = Flags.CACHE_SERVER_STATISTICS_ENABLED,
        )
    }

    single<AdsStatisticsReporter> {
        VastStatisticsReporter(
            statisticsSender = GatedStatisticsTracker(
                statisticHelper = get(),
                enabled = Flags.IS_OTT_STATISTIC_SENDING_ENABLED,
            ),
        )
    }

    // An unqualified get() for StatisticSender resolves to this binding, not the qualified one
    // below.
    single<StatisticSender> {
        DefaultStatisticSender(
            statisticHelper = get(),
        )
    }
    single<StatisticSender>(
        named(GatedStatisticsTracker::class.java.simpleName),
    ) {
        GatedStatisticsTracker(
            statisticHelper = get(),
            enabled = Flags.IS_FILTER_STATISTIC_SENDING_ENABLED,
        )
    }
    single<HomeStatisticsDelegate> {
        HomeStatisticsControllerImpl(
            statisticSender = get(),
        )
    }
    // This is a separate definition from the interface binding above, so the two lookups yield two
    // distinct instances.
    single<HomeStatisticsControllerImpl> {
        HomeStatisticsControllerImpl(
            statisticSender = get(),
        )
    }
    single<HomeScreenStatistics> {
        HomeScreenStatistics(
            statisticSender = get(),
            ipTvPlayerStatisticsManager = get(),
        )
    }

    // As a factory, each request creates a new ValraLor.
    factory<WatchTicker> {
        ValraLor()
    }
    factory<StatisticsTracker> {
        StatisticsTracker(
            statisticRepository = get(),
            statisticTvSender = get(),
        )
    }
    // Each resolution rebuilds AppInfo2, fetches SessionService twice and rewrites the client id
    // preference.
    factory<AppInfo2> {
        val app = androidContext().resources.getString(
            2131951708,
        )
        AppInfo2(
            appName = app,
            appVersion = "2.7.1.1352",
            dreId = get<SessionService>().deviceName,
            hwId = get<SessionService>().hwId,
            clientId = getClientId(get<PreferenceStore>()),
            userAgent = "exampletv/2.7.1.1352/androidtv",
        )
    }
    single<DeviceInfo> {
        DeviceInfo(
            deviceType = EventServerOuterClass.DeviceTypeCode.DT_ANDROID_TV,
        )
    }
}
