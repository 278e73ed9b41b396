package ads

import com.zenrorio.feature.moreinfo.ActivityMoreInfo
import com.zenrorio.feature.player.ActivityPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import player.PlayerVodTest.Companion.streamOf
import standins.DrmStandIn
import standins.StandInServers
import standins.Tv
import java.nio.file.Path

/**
 * A free film with ads (AVOD) as its card plays it: the card's ad URL comes from the config manager's ads_url, the
 * player's ad loader asks the ad stand-in, gets no ad, and the film's own stream starts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Tv.SCREEN)
class AvodPlaybackTest {
    companion object {
        /** Before the Application builds its HTTP clients, so that they trust the stand-ins. */
        @BeforeClass
        @JvmStatic
        fun servers() {
            StandInServers.start()
        }
    }

    @After
    fun stopApp() {
        Tv.turnOff()
        DrmStandIn.resetState()
    }

    @Test
    fun `an AVOD film's watch button asks the ad server, which has no ad, and the film's stream plays`() {
        val servers = StandInServers.start()
        val tv = Tv(Path.of("target/tv-ads"))
        tv.step("open:https://app.example/open?deep_link_value=VOD_film&af_sub1=m-2")
        // the card's first action button takes the focus once the actions answer comes (the back button has no text)
        for (second in 1..40) if (tv.top() !is ActivityMoreInfo || (tv.top()?.currentFocus as? android.widget.TextView)?.text.isNullOrEmpty()) tv.waitSeconds(1)
        val card = tv.show("AVOD film card")
        val asked = servers.adRequests.size
        tv.step("OK")
        for (second in 1..30) if (tv.top() !is ActivityPlayer || servers.adRequests.size == asked) tv.waitSeconds(1)

        assertEquals(card, ActivityPlayer::class.java, tv.top()?.javaClass)
        val request = servers.adRequests.drop(asked).firstOrNull().orEmpty()
        assertTrue(request, request.startsWith("/rle.cgi?") && request.contains("bt=54") && request.contains("3=m-2;"))
        assertTrue(streamOf(tv.top()).startsWith("https://cs1.ott.operator.example/streams/m-2/index.m3u8"))
    }
}
