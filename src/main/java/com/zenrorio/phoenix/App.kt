/*
 * Gives Phoenix code one static access point for its services. init stores a wrapper around the
 * application context and obtains the database. The companion's JvmStatic getters hand out the
 * singletons to Kotlin and Java alike. Reading instance, context or appDatabase before init throws
 * UninitializedPropertyAccessException, because they are lateinit.
 */
package com.zenrorio.phoenix

import android.app.Application
import android.app.UiModeManager
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import com.zenrorio.core.drm.DrmInteractor
import com.zenrorio.core.drm.IDrmInteractor
import com.zenrorio.core.mds.api.IMDSInteractor
import com.zenrorio.core.mds.api.MDSInteractor
import com.zenrorio.core.repository.settings.SettingsRepository
import com.zenrorio.core.repository.settings.SettingsRepositoryImpl
import com.zenrorio.core.repository.statistic.StatisticRepository
import com.zenrorio.core.repository.statistic.StatisticRepositoryImpl
import com.zenrorio.core.room.AppDatabaseImpl
import com.zenrorio.phoenix.helpers.DialogHelper
import com.zenrorio.phoenix.helpers.DialogHelperImpl
import com.zenrorio.phoenix.providers.channel.ChannelDirectory
import com.zenrorio.phoenix.providers.channel.ChannelDirectoryImpl
import com.zenrorio.phoenix.providers.channel.ChannelProvider
import com.zenrorio.phoenix.providers.channel.IChannelsProvider
import com.zenrorio.phoenix.providers.epg.EpgProvider
import com.zenrorio.phoenix.providers.epg.IEpgProvider
import com.zenrorio.phoenix.providers.preferences.SharedPrefProvider
import com.zenrorio.phoenix.providers.preferences.SharedPrefProviderImpl
import com.zenrorio.phoenix.providers.recomendation.RecomendationProvider
import com.zenrorio.phoenix.providers.recomendation.RecomendationProviderimpl
import com.zenrorio.phoenix.util.Logger
import com.zenrorio.phoenix.util.LoggerImpl

/**
 * Phoenix's shared objects. Not an Application: the one Application, com.zenrorio.App, hands its
 * context to [init], and each object is built on first use.
 */
class App private constructor(base: Context) : ContextWrapper(base) {

    /**
     * This is a getter, not a stored field: each read returns the ChannelProvider object itself.
     */
    val channelsProvider: IChannelsProvider get() = ChannelProvider

    val epgProvider: IEpgProvider by lazy { EpgProvider() }

    val recomendationProvider: RecomendationProvider by lazy { RecomendationProviderimpl() }

    /** True on a television (leanback UI mode). */
    val modeTv: Boolean
        get() = (getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType == Configuration.UI_MODE_TYPE_TELEVISION

    companion object {
        @JvmStatic
        lateinit var instance: App
            /**
             * The private setter means only init can assign it.
             */
            private set

        /** Called from com.zenrorio.App.onCreate. */
        @JvmStatic
        fun init(application: Application) {
            // instance is set first because context and modeTv go through it.
            instance = App(application)
            appDatabase = AppDatabaseImpl.getInstance(application)
        }

        /**
         * This is the application passed to init, since App wraps it as its base context.
         */
        @JvmStatic
        val context: Context get() = instance.baseContext

        @JvmStatic
        val logger: Logger get() = LoggerImpl.instance

        /** Java callers read it as a field, so it is set in [init] (Room opens the file on first use). */
        @JvmStatic
        lateinit var appDatabase: AppDatabaseImpl

        /**
         * These getters hand back Kotlin objects or their instance fields on every read. JvmStatic
         * lets Java call them on App directly, without going through Companion.
         */
        @JvmStatic
        val sharedPrefProvider: SharedPrefProvider get() = SharedPrefProviderImpl

        @JvmStatic
        val settingsRepository: SettingsRepository get() = SettingsRepositoryImpl

        @JvmStatic
        val statisticRepository: StatisticRepository get() = StatisticRepositoryImpl

        @JvmStatic
        val channelDirectory: ChannelDirectory get() = ChannelDirectoryImpl

        @JvmStatic
        val drmInteractor: IDrmInteractor get() = DrmInteractor.instance

        @JvmStatic
        val mdsInteractor: IMDSInteractor get() = MDSInteractor.instance

        /**
         * Kotlin's default lazy is synchronized, so a single DialogHelperImpl is created on the
         * first request, even when several threads ask.
         */
        @JvmStatic
        val dialogHelper: DialogHelper by lazy { DialogHelperImpl() }
    }
}
