package app.moreinfo.serial

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import com.zenrorio.R
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.moreinfo.ActivityMoreInfo
import com.zenrorio.feature.player.ActivityPlayer
import com.zenrorio.feature.player.model.PlayerAction
import com.zenrorio.feature.player.pages.vod.PlayerVodFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import player.PlayerVodTest
import standins.DrmStandIn
import standins.StandInServers
import standins.Tv
import tvod.TvodItem
import java.nio.file.Path

/**
 * Skip intro: while an episode plays its intro (the content server's `stream-timestamps`), the player shows
 * the skip button, and OK on it moves the player past the intro.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Tv.SCREEN)
class SkipIntroTest {
    companion object {
        /** Before the Application builds its HTTP clients, so that they trust the stand-ins. */
        @BeforeClass
        @JvmStatic
        fun servers() {
            StandInServers.start()
        }
    }

    // The player may leave a watch point.
    @After
    fun tearDown() {
        Tv.turnOff()
        DrmStandIn.resetState()
        StandInServers.start().resetRun()
    }

    @Test
    fun `OK on the skip button moves an episode's player past its intro`() {
        val tv = Tv(Path.of("target/tv-serial"))
        runBlocking { get<DrmInteractor>(DrmInteractor::class.java).run { initDrm(); suspAuthWithLoginPass("100200300400", "stand-in-pass") } }
        tv.step("open:https://app.example/open?deep_link_value=VOD_series&af_sub1=s-1&af_sub2=1")
        val card = { (tv.top() as? ActivityMoreInfo)?.supportFragmentManager?.findFragmentById(R.id.fragment_container) as? SerialMoreInfoFragment }
        val selected = { card()?.let { (it.getRowViewHolder(it.selectedPosition) as? ListRowPresenter.ViewHolder)?.selectedItem } }
        // the card's rows, the episodes among them, once loaded; DOWN to the episodes row (its first episode)
        for (s in 1..60) if (card()?.adapter?.let { rows -> (0 until rows.size()).any { (rows.get(it) as? ListRow)?.adapter?.let { row -> row.size() > 0 && row.get(0) is TvodItem } == true } } != true) tv.waitSeconds(1)
        for (s in 1..6) if (selected() !is TvodItem) tv.step("DOWN")
        tv.step("OK")
        for (s in 1..30) if (tv.top() !is ActivityPlayer) tv.waitSeconds(1)
        val exo = PlayerVodTest.exoOf(tv.top())
        for (s in 1..30) if (!exo.isPlaying) tv.waitSeconds(1)
        // the seek bar comes to rest inside the intro (60-150 s)
        val player = (tv.top() as FragmentActivity).supportFragmentManager.findFragmentById(R.id.frame) as PlayerVodFragment
        player.viewModel.onPlayerAction(PlayerAction.SeekbarIdle(70L))
        // the layout's timestamp buttons are blank until a mark begins
        val skip = tv.top()!!.findViewById<TextView>(R.id.button_resp)
        for (s in 1..30) if (!skip.isShown || !skip.hasFocus() || skip.text.isEmpty()) tv.waitSeconds(1)
        val screen = tv.show("intro playing")
        assertTrue(screen, screen.contains("#button_resp \"Пропустить\" [focused]"))

        tv.step("OK")
        for (s in 1..30) if (exo.currentPosition < 150_000L) tv.waitSeconds(1)
        tv.show("intro skipped")
        assertTrue("${exo.currentPosition}", exo.currentPosition >= 150_000L)
    }
}
