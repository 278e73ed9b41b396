/*
 * Sets up the process as an Android Application: Koin is started with one base module in
 * attachBaseContext, which runs before onCreate. onCreate then records the singleton and
 * initialises the phoenix App. In the main process only, it loads the full module list into that
 * same Koin instance and creates eager instances. It then installs a global RxJava error logger
 * and attaches a ServiceLifecycleObserver to the process lifecycle. The singleton, context and
 * logger in the companion are available only after onCreate has assigned the instance.
 */
package com.zenrorio

import by.kirich1409.viewbindingdelegate.ViewBindingPropertyDelegate
import android.app.Application
import android.content.Context
import android.os.Build
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import com.zenrorio.tools.helpers.util.LoggerImpl
import com.zenrorio.util.Logger
import com.zenrorio.util.UtilApplication
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.feature.tvguide.providers.epg.IEpgProvider
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import app.di2.module as appModule
import di.appModule as tvAppModule
import di.statisticsModule
import app.di15.appModule as vitrineModule
import app.cache.modules.cacheModule
import app.di12.networkModule
import app.di6.module as authModule
import app.di13.AppModule as SubscriptionAppModule
import com.zenrorio.android.ads.di.adsModule
import com.zenrorio.android.payment.di.paymentModule
import com.zenrorio.android.telvebex.di.telveBexModule
import com.zenrorio.common.DomainConstant
import app.startup.ServiceLifecycleObserver
import com.zenrorio.feature.di.ads.adsInnerModule
import com.zenrorio.feature.di.channels.channelsModule
import com.zenrorio.feature.di.commonModule
import com.zenrorio.feature.di.config.configModule
import com.zenrorio.feature.di.grid.*
import com.zenrorio.feature.di.persons.personsModule
import com.zenrorio.feature.di.player.playerModule
import com.zenrorio.feature.di.profile.purchaseModule
import com.zenrorio.feature.di.profile.watchHistory
import com.zenrorio.feature.di.ralnoraModule
import com.zenrorio.feature.di.rest.mdsModule
import com.zenrorio.feature.di.service.servicePackageModule
import com.zenrorio.feature.di.statisticModule
import com.zenrorio.feature.di.subscription.subscriptionModule
import com.zenrorio.feature.di.viewmodelModule
import com.zenrorio.feature.di.vod.vodModule
import com.zenrorio.feature.showcase.di.showCaseModule
import com.zenrorio.feature.vod.serials.di.serialsModule
import com.zenrorio.feature.watch.continue_.melneNia
import com.zenrorio.feature.watch.favorites.favoritesModule
import com.zenrorio.proto.di.protoModule

/**
 * Also a LifecycleObserver itself, although only the injected ServiceLifecycleObserver is added to
 * the process lifecycle below.
 */
class App : UtilApplication(), LifecycleObserver {
    companion object {
        /**
         * Runs once when the App class is initialised, before any instance code such as onCreate.
         */
        init {
            ViewBindingPropertyDelegate.strictMode = false
        }

        private val TAG = App::class.java.simpleName

        /**
         * Assigned in onCreate; reading it, or context, earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: App
            private set

        val context: Context get() = instance

        /**
         * Read through on every access, so it reflects whatever phoenix App holds after its init.
         */
        val logger get() = com.zenrorio.phoenix.App.logger
    }

    /** The log that the util library (HTTP logging, retries, settings) writes through UtilApplication.logger. */
    override val loggerInstance: Logger get() = LoggerImpl

    /** The current generation's channel and programme providers, as the modules define them. */
    val channelsProvider: ChannelsProvider by inject()
    /**
     * Both are lazy: the lookup happens on first access, against whatever modules Koin has loaded
     * in this process by then.
     */
    val epgProvider: IEpgProvider by inject()

    /**
     * Below API 28 this calls the hidden ActivityThread.currentProcessName by reflection; on API
     * 28 and above it uses Application.getProcessName.
     */
    private fun currentProcessName(): String? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            try {
                val clazz = Class.forName("android.app.ActivityThread")
                val method = clazz.getDeclaredMethod("currentProcessName")
                val result = method.invoke(null)
                if (result is String) {
                    return result
                }
            } catch (e: Exception) {
                // ignore
            }
            // Reached when reflection throws or returns a non-String; onCreate then treats the
            // process as the main one.
            return null
        } else {
            return getProcessName()
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned first so that App.context works for everything called after it.
        instance = this
        com.zenrorio.phoenix.App.init(this)
        registerActivityLifecycleCallbacks(ActivityLifecycleChecker)
        DomainConstant.Debug = false
        val processName = currentProcessName()
        val message = "onCreate: processName: " + processName

        // Secondary processes (name with ':') skip the initialization
        if (processName != null && processName.contains(':')) {
            return
        }

        initLibraries()
    }

    /**
     * Adds modules to the Koin instance started in attachBaseContext, so it must run after that
     * call; createEagerInstances = true builds the definitions marked for start-up immediately
     * rather than on first use.
     */
    private fun initLibraries() {
        getKoin().loadModules(
            listOf(
                tvAppModule,
                networkModule,
                SubscriptionAppModule.module,
                authModule,
                cacheModule,
                showCaseModule,
                protoModule,
                personsModule,
                mdsModule,
                configModule,
                app.di14.AppModules.getModule(),
                app.di7.appModule,
                vodModule,
                subscriptionModule,
                paymentModule,
                statisticModule,
                telveBexModule,
                channelsModule,
                ralnoraModule,
                commonModule,
                melneNia,
                favoritesModule,
                adsModule,
                adsInnerModule,
                serialsModule,
                viewmodelModule,
                servicePackageModule,
                playerModule,
                watchHistory,
                purchaseModule,
                gridModule,
                gridFavoriteItemsModule,
                gridCollectionItemsModule,
                gridMelneNiaModule,
                gridFavoriteChannelsModule,
                gridBannerBroadcastProgramModule,
                gridBannerChannelModule,
                gridWatchHistoryModule,
                gridVodScreenVodItemsModule,
                gridServiceHorizontalImageTextItemModule,
                gridVodScreenCatchupModule,
                gridMoreinfoVodRecommendationsModule,
                gridCollectionContentItemsModule,
                gridIpVodModule,
                gridPersonCardVodsModule,
                gridProgramGroupModule,
                gridPurchaseItemsModule,
                gridGenreVodItemsModule,
                gridAllGenresItemsModule,
                geriServiceVerticalImageTextItemModule,
                statisticsModule,
                vitrineModule,
                app.di.DataModule,
                app.di.payment.paymentModule,
                app.di10.PlayerModules,
            ),
            createEagerInstances = true
        )
        // Without a handler, RxJava sends undeliverable errors to the thread's uncaught-exception
        // handler; this handler logs them instead.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler { ErrorLogger(it) }
        // Resolved only after loadModules has run. From then on, the observer receives foreground
        // and background events for the whole process from ProcessLifecycleOwner.
        ProcessLifecycleOwner.get().lifecycle.addObserver(get<ServiceLifecycleObserver>() as LifecycleObserver)
    }

    /**
     * Logs at error level with the stack trace; because TAG is the simple class name, the tag is
     * "AppRX_DIE".
     */
    private object ErrorLogger : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            val tag = TAG + "RX_DIE"
            val message = e.message
            android.util.Log.e(tag, message, e)
        }
    }

    /**
     * Runs in every process, secondary ones included, before onCreate, so those processes get only
     * appModule from Koin.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        val message = "attachBaseContext() called with: base = $base"
        startKoin {
            androidContext(this@App)
            modules(appModule)
        }
    }
}
