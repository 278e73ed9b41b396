/*
 * Drives ConfigInteractorImpl.loadConfiguration through a hand-written ConfigApi whose answer each
 * test supplies, either a decoded DTOConfig or a thrown exception. The interactor only gets the
 * settings repository, and that repository was built with the shared UrlConfigRepositoryImpl. So
 * the URLs asserted here can only arrive through the repository when a configuration is saved.
 * After failures, both the settings and the URL store stay empty.
 */
package com.zenrorio.feature.config.api

import android.app.Application
import com.zenrorio.android.payment.interactor.UrlConfigRepositoryImpl
import com.zenrorio.feature.config.model.DTOConfig
import com.zenrorio.feature.settings.repository.SettingsRepositoryImpl
import com.zenrorio.feature.statistic.preferences.SharedPrefProviderImpl
import com.zenrorio.kotlinutil.CoroutineResult
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A loaded client configuration is kept and hands its ESB and mobile API URLs to billing; a failed one changes nothing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConfigInteractorImplTest {

    /**
     * Shared with the settings repository, so the URL assertions read what saving the
     * configuration wrote.
     */
    private val urls = UrlConfigRepositoryImpl()
    private lateinit var settings: SettingsRepositoryImpl

    @Before
    fun setUp() {
        // A new repository is built for each test, on top of the application that App.init
        // receives.
        com.zenrorio.phoenix.App.init(RuntimeEnvironment.getApplication())
        settings = SettingsRepositoryImpl(SharedPrefProviderImpl(), "RUB", urls)
    }

    /**
     * Dispatchers.Unconfined starts the interactor's work on the runBlocking thread, and the
     * lambda decides what the API answers in each test.
     */
    private fun load(answer: () -> DTOConfig) = runBlocking {
        ConfigInteractorImpl(object : ConfigApi {
            override suspend fun getConfig(platformId: String) = answer()
        }, settings, Dispatchers.Unconfined).loadConfiguration()
    }

    @Test
    fun loadedConfigurationIsKept() {
        // The answer holds only the attributes the assertions read, plus empty person-post-feeds
        // and staff-posts lists.
        val result = load {
            Json { ignoreUnknownKeys = true }.decodeFromString(DTOConfig.serializer(), """{"data":{"attributes":{
                "esb-url":"esb.example","mobile-api-url":"https://mobile.example/","currency-symbol":"$",
                "person-post-feeds":[],"staff-posts":[]}}}""")
        }
        assertTrue(result is CoroutineResult.Success)
        assertEquals("$", settings.inAppConfiguration?.currencySymbol)
        assertEquals("esb.example", urls.getEsbUrl())
        assertEquals("https://mobile.example/", urls.getMobileApiUrl())
    }

    @Test
    fun failedLoadsChangeNothing() {
        // A thrown IOException and an answer with no data both end as Failure, not as an exception
        // out of loadConfiguration.
        assertTrue(load { throw IOException("no route") } is CoroutineResult.Failure)
        assertTrue(load { DTOConfig() } is CoroutineResult.Failure)
        // Neither failure stores settings or an ESB URL.
        assertNull(settings.inAppConfiguration)
        assertNull(urls.getEsbUrl())
    }
}
