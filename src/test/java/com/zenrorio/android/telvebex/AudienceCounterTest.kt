package com.zenrorio.android.telvebex

import android.provider.Settings
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standins.StandInServers
import standins.Tv
import java.nio.file.Path

/**
 * The audience counter: the start's channel sync stores the content server's counter settings of each channel, and a
 * channel that starts playing sends the counter its heartbeat, built from the channel's settings and the TV's ids.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Tv.SCREEN)
class AudienceCounterTest {
    companion object {
        /** Before the Application builds its HTTP clients, so that they trust the stand-ins. */
        @BeforeClass
        @JvmStatic
        fun servers() {
            StandInServers.start()
        }
    }

    private val tv = Tv(Path.of("target/tv-test"))

    @After
    fun stopApp() {
        Tv.turnOff()
    }

    @Test
    fun `a live channel's start sends the counter its heartbeat with the channel's settings and the TV's ids`() {
        val servers = StandInServers.start()
        val started = System.currentTimeMillis() / 1000
        tv.launch(5)
        val channels = get<ChannelsProvider>(ChannelsProvider::class.java)
        val linkChannels = get<app.categories.ChannelsProvider>(app.categories.ChannelsProvider::class.java)
        for (second in 1..60) if (channels.getChannelByMdsId("101") == null || linkChannels.findChannelById("101") == null) tv.waitSeconds(1)
        tv.step("open:https://zenrorio.example/open?deep_link_value=channel&af_sub1=101")
        val app = RuntimeEnvironment.getApplication()
        val deviceId = Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID)
        fun heartbeat() = servers.counterRequests.firstOrNull { it["deviceId"] == deviceId }
        for (second in 1..60) if (heartbeat() == null) tv.waitSeconds(1)
        val sent = heartbeat().orEmpty()
        // the data file's counter settings, LIVE (1), an Android device (3), the TV's Android ID and the app's package
        assertEquals(mapOf("catId" to "7", "vcId" to "1001", "vcVersion" to "1", "eventType" to "1", "deviceType" to "3",
            "deviceId" to deviceId, "appId" to app.packageName, "accountName" to "operator_tv", "tmSecName" to "operator_total"),
            sent - setOf("frameTimeStamp", "visionTimeStamp"))
        assertTrue(sent.toString(), sent["frameTimeStamp"]!!.toLong() >= started && sent["visionTimeStamp"]!!.toLong() >= sent["frameTimeStamp"]!!.toLong())
    }
}
