package di

import adstats.AdsStatisticsReporter
import ads.vaststats.VastStatisticsReporter
import app.analytics5.AppInfo2
import app.analytics5.DeviceInfo
import common.AppCommonContext
import app.config2.AppConfig
import events.EventSender
import app.statistics.EventStatisticsSender
import app.statistics.SharedPrefsStatisticsRepository
import app.statistics.StatisticsRepository
import home.HomeStatisticsControllerImpl
import app.home.statistics.HomeScreenStatistics
import homestats.HomeStatisticsDelegate
import java.util.UUID
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import app.prefs.PreferenceStore
import app.auth.session.SessionService
import app.statistics2.StatisticApi
import app.statistics2.StatisticRepositoryImpl
import app.statistics2.StatisticsSender
import statistics.DefaultStatisticSender
import statistics.GatedStatisticsTracker
import statistics.StatisticSender
import tracking.StatisticsTracker
import tv.garritra.providence.events_proto.EventServerOuterClass
import app.valralor.WatchTicker
import app.valralor.ValraLor

val statisticsModule = module {
    // Reads the persisted gRPC client id, storing a fresh random one when none is saved yet.
    fun getClientId(prefs: PreferenceStore): String {
        val current = prefs.getString(
            key = "CLIENT_ID_GRPC",
            default = UUID.randomUUID().toString(),
        )
        // Writing the value back is what keeps the id stable: without it, every call with nothing
        // saved would return a different random id.
        prefs.putString(
            key = "CLIENT_ID_GRPC",
            value = current,
        )
        // The id made here is not saved, so it changes on each call that reaches it.
        return current ?: UUID.randomUUID().toString()
    }

    single<StatisticsRepository> {
        SharedPrefsStatisticsRepository(
            prefs = get(),
            vitrineDataRepository = get(),
        )
    }
    single<EventSender> {
        EventStatisticsSender(
            statisticsRepository = get(),
            tracker = get { parametersOf(AppCommonContext.context, AppConfig.instance.providencePort) },
            sender = get(),
        )
    }
    // The enabled flag is read once, when the single is first created. Later config changes do not
    // affect it.
    single<StatisticsSender> {
        StatisticRepositoryImpl(
            statisticApiProvider = get(
                named<StatisticApi>(),
            ),
            enabled = AppConfig.instance.isStatisticApiEnabled,
        )
    }

    // Ads events are switched by their own flag, separate from isStatisticsEnabled.
    single<AdsStatisticsReporter> {
        VastStatisticsReporter(
            statisticsSender = GatedStatisticsTracker(
                tracker = get(),
                enabled = AppConfig.instance.isAdsStatisticsEnabled,
            ),
        )
    }

    single<StatisticSender> {
        DefaultStatisticSender(
            eventSender = get(),
        )
    }
    // Lookups must use this same simple-name qualifier. A plain get() resolves the
    // DefaultStatisticSender above.
    single<StatisticSender>(
        named(GatedStatisticsTracker::class.java.simpleName),
    ) {
        GatedStatisticsTracker(
            tracker = get(),
            enabled = AppConfig.instance.isStatisticsEnabled,
        )
    }
    single<HomeStatisticsDelegate> {
        HomeStatisticsDelegate(
            statisticsSender = get(),
        )
    }
    single<HomeStatisticsControllerImpl> {
        HomeStatisticsControllerImpl(
            statisticsSender = get(),
        )
    }
    single<HomeScreenStatistics> {
        HomeScreenStatistics(
            statisticsSender = get(),
            statisticsTracker = get(),
        )
    }

    factory<WatchTicker> {
        ValraLor()
    }
    // A new tracker is created for every injection, so holders never share its state.
    factory<StatisticsTracker> {
        StatisticsTracker(
            statistics = get(),
            listener = get(),
        )
    }
    // Because this is a factory, each resolution reads and rewrites the client id preference. The
    // stored value keeps the id the same.
    factory<AppInfo2> {
        val app = androidContext().resources.getString(
            2131951708,
        )
        AppInfo2(
            app = app,
            version = "2.7.1.1352",
            machineName = get<SessionService>().deviceName,
            hwId = get<SessionService>().hwId,
            grpcClientId = getClientId(get<PreferenceStore>()),
            profile = "exampletv/2.7.1.1352/androidtv",
        )
    }
    single<DeviceInfo> {
        DeviceInfo(
            deviceType = EventServerOuterClass.DeviceTypeCode.DT_ANDROID_TV,
        )
    }
}
