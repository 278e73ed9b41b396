/*
 * Starts Koin with the app's di2 module plus a fixed ClientConfig and takes the
 * MdsSettingsInteractor from it. It then fetches the client settings over HTTP from the server
 * that StandInServers runs. The asserted values are the ones that server returns. Koin is stopped
 * after the test so that later tests can start their own.
 */
package app.di2

import app.config.ClientConfig
import app.config.ClientUrlType
import com.zenrorio.util.Logger
import com.zenrorio.util.UtilApplication
import com.zenrorio.util.interactor.MdsSettingsInteractor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standins.StandInServers

/** The app module's configuration repository reads the client settings from the content server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppModuleTest.LoggedApplication::class)
class AppModuleTest {

    /** The clients log through UtilApplication's logger, which an Application of that kind gives. */
    class LoggedApplication : UtilApplication() {
        /**
         * Every level discards its message, so logging during the fetch prints nothing.
         */
        override val loggerInstance = object : Logger {
            override fun d(tag: String, message: String?) {}
            override fun d(tag: String, message: String?, e: Throwable?) {}
            override fun i(tag: String, message: String?) {}
            override fun w(tag: String, message: String?) {}
            override fun w(tag: String, message: String?, e: Throwable?) {}
            override fun e(tag: String, message: String?) {}
            override fun e(tag: String, message: String?, e: Throwable?) {}
        }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun configRepositoryFetchesTheClientSettings() {
        // The server has to be up before the fetch below is sent to it.
        StandInServers.start()
        // Every URL type resolves to the same base. The address is reported as built-in and valid,
        // and the socket URL is empty.
        val clientConfig = object : ClientConfig {
            override fun getUrl(type: ClientUrlType) = "https://cs1.ott.operator.example/"
            override fun isCustomBaseUrl() = false
            override fun isBaseUrlValid() = true
            override fun getSocketUrl() = ""
        }
        // The app module resolves its ClientConfig from the test's module listed before it. The
        // Koin instance is kept so the interactor can be taken from it directly.
        val koin = startKoin { modules(module { single<ClientConfig> { clientConfig } }, app.di2.module) }.koin

        val repository = koin.get<MdsSettingsInteractor>()
        // fetchSettings suspends, so runBlocking waits for the answer. The settings may be null,
        // hence the safe calls below.
        val settings = runBlocking { repository.fetchSettings() }.settings

        // The ESB address arrives as a bare host name, with no scheme.
        assertEquals("esb.ott.operator.example", settings?.esbUrl)
        assertEquals("Nothing here yet", settings?.messages?.get("no-content"))
        assertEquals(1500L, settings?.tvTargetActionsDelayMillis)
    }
}
